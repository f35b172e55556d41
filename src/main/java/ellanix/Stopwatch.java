package ellanix;

import android.os.SystemClock;

/**
 * A set of numbered timers measuring elapsed milliseconds.
 */
public class Stopwatch {
    private final long[] starts;
    private final long[] elapsed;

    public Stopwatch(int count) {
        starts = new long[count];
        elapsed = new long[count];
    }

    public void start(int index) {
        starts[index] = SystemClock.elapsedRealtime();
    }

    public void stop(int index) {
        elapsed[index] = SystemClock.elapsedRealtime() - starts[index];
    }

    public long getElapsed(int index) {
        return elapsed[index];
    }
}
