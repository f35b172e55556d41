package ellanix;

import android.content.Context;
import android.os.Handler;

/**
 * Refreshes the float window's stored memory percent off the caller's thread when the stored one
 * is an hour old or more, then posts message 1000 so the window reads it again.
 */
public class AirScrollFetcher {
    private static final long MAX_AGE_MS = 3600000L;

    public static void fetch(final Context context, final Handler handler) {
        final Context appContext = context.getApplicationContext();
        new Thread("AirScrollFetcher") {
            @Override
            public void run() {
                if (System.currentTimeMillis() - QuickHelperPrefs.getLastRefreshTime(appContext) >= MAX_AGE_MS) {
                    int[] memory = MemoryInfo.read();
                    if (memory[1] > 0) {
                        QuickHelperPrefs.setLastCheckTime(appContext,
                                (int) ((memory[1] - memory[0]) * 100L / memory[1]));
                    }
                }
                handler.sendEmptyMessage(1000);
            }
        }.start();
    }
}
