package ellanix;

import android.content.Context;

/**
 * Versions of the asset files copied by ConfigUtils, one pair of keys per file.
 */
public class VersionPrefs {
    private static final String PREF_NAME = "asset_versions";

    public static int getVersionCode(Context context, String key, int defValue) {
        return PreferenceStore.getInstance().getInt(context, PREF_NAME, key + "_vc", defValue);
    }

    public static void setVersionCode(Context context, String key, int value) {
        PreferenceStore.getInstance().putInt(context, PREF_NAME, key + "_vc", value);
    }

    public static int getVersion(Context context, String key, int defValue) {
        return PreferenceStore.getInstance().getInt(context, PREF_NAME, key + "_v", defValue);
    }

    public static void setVersion(Context context, String key, int value) {
        PreferenceStore.getInstance().putInt(context, PREF_NAME, key + "_v", value);
    }
}
