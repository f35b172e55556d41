package ellanix;

import android.content.Context;

/**
 * Remembers when the home operations banner was last shown.
 */
class OpsHelper {

    static void markShown(Context context) {
        PreferenceStore.getInstance().putLong(context, "home_ops", "last_shown", System.currentTimeMillis());
    }
}
