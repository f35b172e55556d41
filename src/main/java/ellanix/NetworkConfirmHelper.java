package ellanix;

import android.content.Context;

/**
 * Whether a download over mobile data asks first; on until the user ticks "do not remind".
 */
public class NetworkConfirmHelper {
    private static final String PREF_NAME = "download_set";

    public static boolean isConfirmEnabled(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, PREF_NAME, "mobile_data_confirm", true);
    }

    public static void setConfirmEnabled(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(context, PREF_NAME, "mobile_data_confirm", enabled);
    }
}
