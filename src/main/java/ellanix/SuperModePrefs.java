package ellanix;

import android.content.Context;

/**
 * State and server switches of super mode (root boost), in the "super_mode" preference file.
 */
public class SuperModePrefs {
    private static final String PREFS_NAME = "super_mode";

    public static void setVisited(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "visited", value);
    }

    /** Version info the root SDK last returned, "" when none. */
    public static String getSdkInfo(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "sdk_info", "");
    }

    public static void setSdkInfo(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "sdk_info", value);
    }

    /** Whether the root SDK check is run again after it failed; default false. */
    public static boolean shouldRetry(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "sdk_retry", false);
    }

    /** Whether the user confirmed the boost; default false. */
    public static boolean isBoostConfirmed(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "boost_confirmed", false);
    }

    /** Whether the super mode guide is offered (server switch root_recommend); default false. */
    public static boolean isGuideEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "root_recommend_enable", false);
    }

    public static void setRootSdkConfig(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "root_sdk_config", value);
    }

    public static void setRootSdkSilent(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "root_sdk_silent", value);
    }

    public static void setRootApkEnable(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "root_apk_enable", value);
    }

    public static void setPermissionInstallEnable(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "permission_install_enable", value);
    }

    public static void setSpEnable(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "sp_enable", value);
    }

    public static void setRootRecommendEnable(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "root_recommend_enable", value);
    }

    public static void setRootRecommendInterval(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "root_recommend_interval", value);
    }

    public static void setInjectSystemSwitch(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "inject_system_switch", value);
    }
}
