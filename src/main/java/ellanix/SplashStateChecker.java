package ellanix;

import android.content.Context;

/**
 * Decides whether the splash may open: it is held back while the device is offline.
 */
class SplashStateChecker {

    static void check(Context context, SplashCallback callback) {
        callback.onChecked(!NetworkUtils2.isNetworkAvailable(context));
    }
}
