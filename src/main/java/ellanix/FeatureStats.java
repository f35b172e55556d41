package ellanix;

import android.content.Context;

/**
 * Counts how often the user leaves each feature screen ("dxu_" + feature) in the "dxu" stats
 * category.
 */
public class FeatureStats {

    public static void onFeatureExit(Context context, String feature) {
        StatsReporter.getInstance(context).report("dxu", feature, 1);
    }

    public static void reportExit(Context context, String feature) { onFeatureExit(context, feature); }
    public static void report(Context context, String feature) { onFeatureExit(context, feature); }
    public static void leaveFeature(Context context, String feature) { onFeatureExit(context, feature); }

    /**
     * The app update stored by the update check (prefs "app_update"), or null when none is stored.
     */
    public static UpdateInfo getUpdateInfo(Context context) {
        PreferenceStore store = PreferenceStore.getInstance();
        int versionCode = store.getInt(context, "app_update", "version_code", -1);
        if (versionCode < 0) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.versionCode = versionCode;
        info.mode = store.getInt(context, "app_update", "mode", 0);
        info.url = store.getString(context, "app_update", "url", null);
        info.description = store.getString(context, "app_update", "description", "");
        info.extras = store.getString(context, "app_update", "extras", "{}");
        return info;
    }

    /** Whether the given update (the stored one when null) is newer than the installed app. */
    public static boolean hasUpdate(Context context, UpdateInfo info) {
        if (info == null) {
            info = getUpdateInfo(context);
        }
        return info != null && info.versionCode > PackageHelper.getVersionCode(context, context.getPackageName(), 0);
    }
}
