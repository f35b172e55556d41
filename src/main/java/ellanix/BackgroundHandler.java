package ellanix;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread with a Handler, for short jobs and content observers that must not
 * run on the UI thread. The thread starts on first use and runs for the life of the process.
 */
public class BackgroundHandler {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("BackgroundHandler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static Handler get() {
        return getHandler();
    }

    public static boolean post(Runnable task) {
        return getHandler().post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return getHandler().postDelayed(task, delayMillis);
    }
}
