/*
 * Returns true only when the calling thread's Looper is the main Looper. Threads without a Looper
 * get false.
 */
package ellanix;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        Looper currentLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper.equals(currentLooper);
    }
}
