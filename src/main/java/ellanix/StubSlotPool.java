/*
 * Tracks a fixed number of interchangeable stub slots for one StubKey. acquire hands out the
 * lowest free index and stamps its acquire time, touch stamps the last-used time, and recycle
 * frees the slot and clears both times.
 */
package ellanix;

import android.os.SystemClock;

class StubSlotPool {

    private final StubKey key;
    private final int size;
    // true while the slot is free
    private final boolean[] inUse;
    private final long[] acquireTimes;
    private final long[] lastUsedTimes;

    StubSlotPool(StubKey key, int size) {
        this.key = key;
        this.size = size;
        inUse = new boolean[size];
        acquireTimes = new long[size];
        lastUsedTimes = new long[size];
        for (int i = 0; i < size; i++) {
            // Every slot starts free.
            inUse[i] = true;
            acquireTimes[i] = 0L;
            lastUsedTimes[i] = 0L;
        }
    }

    int acquire() {
        // Example with size 2: acquire returns 0, then 1, then -1; after recycle(0) the next
        // acquire returns 0 again.
        for (int i = 0; i < size; i++) {
            if (inUse[i]) {
                inUse[i] = false;
                acquireTimes[i] = SystemClock.elapsedRealtime();
                return i;
            }
        }

        return -1;
    }

    void recycle(int index) {
        // Out-of-range indexes are logged and ignored, leaving the pool unchanged.
        if (index < 0 || index >= size) {
            PluginLog2.error("ComponentStubManager", "recycle failed" +
                    ", type: " + key +
                    ", max: " + size +
                    ", index: " + index);
        } else {
            inUse[index] = true;
            acquireTimes[index] = 0L;
            lastUsedTimes[index] = 0L;
        }
    }

    void touch(int index) {
        lastUsedTimes[index] = SystemClock.elapsedRealtime();
    }
}
