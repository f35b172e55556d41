/*
 * Reads and writes app-manager flags and counters, all kept in the "appmgr" group of
 * PreferenceStore, with defaults of false, 0 or an empty string when a key was never written.
 */
package ellanix;

import android.content.Context;

/**
 * 应用管理器设置存取
 */
public class AppMgrPrefs {
    public static void setFirstLaunched(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "appmgr", "appmanager_firstlaunched",
                value);
    }

    /**
     * Reads false until setFirstLaunched has stored a value.
     */
    public static boolean isFirstLaunched(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "appmgr", "appmanager_firstlaunched",
                false);
    }

    /**
     * Set to true by AppMgrNotifier.onUngenuinePackage when a suspicious package is reported.
     */
    public static boolean hasNewProblemApps(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "appmgr", "new_problem_apps",
                false);
    }

    public static void setNewProblemApps(Context context, boolean has) {
        PreferenceStore.getInstance().putBoolean(context, "appmgr", "new_problem_apps",
                has);
    }

    public static boolean hasNewPreinstallApps(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "appmgr", "new_preinstall_apps",
                false);
    }

    public static void setNewPreinstallApps(Context context, boolean has) {
        PreferenceStore.getInstance().putBoolean(context, "appmgr", "new_preinstall_apps", has);
    }

    /**
     * Each getter and setter pair must use the same key string, since a mismatched key reads or
     * writes a separate entry without any error.
     */
    public static boolean hasFullScannedUngenuineApps(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "appmgr",
                "full_scanned_ungenuine_apps", false);
    }

    public static void setFullScannedUngenuineApps(Context context, boolean has) {
        PreferenceStore.getInstance().putBoolean(context, "appmgr",
                "full_scanned_ungenuine_apps", has);
    }

    public static boolean isRecommendShown(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "appmgr", "recommend_show",
                false);
    }

    public static void setRecommendShown(Context context, boolean shown) {
        PreferenceStore.getInstance().putBoolean(context, "appmgr", "recommend_show", shown);
    }

    /**
     * Stored exactly as given through the setter, with 0 before the first write.
     */
    public static int getRecommendShowCount(Context context) {
        return PreferenceStore.getInstance().getInt(context, "appmgr", "recommend_show_count", 0);
    }

    public static void setRecommendShowCount(Context context, int count) {
        PreferenceStore.getInstance().putInt(context, "appmgr", "recommend_show_count", count);
    }

    /**
     * Only a reader exists here; an empty string means no package has been stored.
     */
    public static String getRecommendPkg(Context context) {
        return PreferenceStore.getInstance().getString(context, "appmgr", "recommend_pkg", "");
    }
}
