/*
 * Worker body for AccDeviceFilter.isSupportedDevice: it runs the build-property check and writes
 * false into the shared flag array on rejection.
 */
package ellanix;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

final class DeviceCheckRunnable implements Runnable {
    final CountDownLatch latch;
    final boolean[] result;
    
    DeviceCheckRunnable(boolean[] result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        if (!AccDeviceFilter.checkVivoVersion(context)) {
            result[0] = false;
        }

        // Counted down after the check completes normally, so the waiting caller can return before
        // its one-second timeout.
        latch.countDown();
    }
}
