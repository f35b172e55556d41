/*
 * Static accessors over the home_activity_prefs group; each one reads or writes a single key
 * through the PreferenceStore singleton. The wizard and start-animation checks store the current
 * version code and later compare it with the running one, so after a version change they read
 * false until set again. The other keys are plain booleans, ints and longs, and their defaults
 * apply when nothing was stored. countHomeLaunch keeps a launch counter that stops at 4 and
 * records a time stamp on the launch that reaches 4.
 */
package ellanix;

import android.content.Context;

public class HomeActivityPrefs {
    /**
     * True only when the stored value equals the current version code. With nothing stored the
     * value 1 is compared, so a build whose version code is 1 reads as done before anything is
     * saved.
     */
    public static boolean isWizardDone(Context context) {
        return PreferenceStore.getInstance().getInt(context, "home_activity_prefs", "wizard_version", 1) == PackageHelper.getVersionCode(context, context.getPackageName(), 0);
    }

    public static void saveWizardVersion(Context context) {
        int versionCode = PackageHelper.getVersionCode(context, context.getPackageName(), 0);
        PreferenceStore.getInstance().putInt(context, "home_activity_prefs", "wizard_version", versionCode);
    }

    /**
     * Reads the same key as isWizardDone but with default -1, so callers can tell "never stored"
     * apart from any real version code.
     */
    public static int getWizardVersion(Context context) {
        return PreferenceStore.getInstance().getInt(context, "home_activity_prefs", "wizard_version", -1);
    }

    public static void setWelRun(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "home_activity_prefs", "is_wel_run", value);
    }

    public static int getWelcomeWizardVersion(Context context, int defValue) {
        return PreferenceStore.getInstance().getInt(context, "home_activity_prefs", "welcome_wizard_version", defValue);
    }

    public static void setWelcomeWizardVersion(Context context, int value) {
        PreferenceStore.getInstance().putInt(context, "home_activity_prefs", "welcome_wizard_version", value);
    }

    /**
     * Uses the same version check as isWizardDone, including the default of 1, on its own key, so
     * the start animation and the wizard are tracked separately.
     */
    public static boolean isStartAnimGo(Context context) {
        return PreferenceStore.getInstance().getInt(context, "home_activity_prefs", "home_startanim_isgo", 1) == PackageHelper.getVersionCode(context, context.getPackageName(), 0);
    }

    public static void setStartAnimGo(Context context) {
        int versionCode = PackageHelper.getVersionCode(context, context.getPackageName(), 0);
        PreferenceStore.getInstance().putInt(context, "home_activity_prefs", "home_startanim_isgo", versionCode);
    }

    public static boolean isStartAnimDisplayed(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "home_activity_prefs", "home_startanim_displayed", false);
    }

    public static void setStartAnimDisplayed(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "home_activity_prefs", "home_startanim_displayed", value);
    }

    public static void setMiUser(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "home_activity_prefs", "home_is_miuser", value);
    }

    public static boolean isMiUser(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "home_activity_prefs", "home_is_miuser", false);
    }

    public static void setFirstLaunch(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "home_activity_prefs", "home_first_launch", value);
    }

    public static boolean isFirstLaunch(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "home_activity_prefs", "home_first_launch", false);
    }

    public static boolean isPTips(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "home_activity_prefs", "home_p_tips", false);
    }

    public static void setPTips(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "home_activity_prefs", "home_p_tips", value);
    }

    public static boolean isSamsung(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "home_activity_prefs", "home_samsung", false);
    }

    public static void setSamsung(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "home_activity_prefs", "home_samsung", value);
    }

    /**
     * Writes only while the new count is 4 or less. Example: stored 3 becomes 4 and saves the
     * current time; stored 4 gives 5, which is not written, so the count stays at 4.
     */
    public static void countHomeLaunch(Context context) {
        int count = getLaunchHomeCount(context) + 1;
        if (count <= 4) {
            // The date is written only on the step from 3 to 4, so later launches never move it.
            if (count == 4) {
                setLaunchHomeThreeTimesDate(context, System.currentTimeMillis());
            }
            PreferenceStore.getInstance().putInt(context, "home_activity_prefs", "launch_home_count", count);
        }
    }

    public static int getLaunchHomeCount(Context context) {
        return PreferenceStore.getInstance().getInt(context, "home_activity_prefs", "launch_home_count", 0);
    }

    public static void setLaunchHomeThreeTimesDate(Context context, long date) {
        PreferenceStore.getInstance().putLong(context, "home_activity_prefs", "launch_home_three_times_date", date);
    }

    public static void setUsagePermStatus(Context context, int status) {
        PreferenceStore.getInstance().putInt(context, "home_activity_prefs", "usage_perm", status);
    }

    public static int getUsagePermStatus(Context context) {
        return PreferenceStore.getInstance().getInt(context, "home_activity_prefs", "usage_perm", 0);
    }

    /**
     * Stores whatever long the caller passes; getUsagePermGap and getHomeTipsLimit return 0 when
     * nothing was stored.
     */
    public static void setUsagePermGap(Context context, long current) {
        PreferenceStore.getInstance().putLong(context, "home_activity_prefs", "usage_perm_gap", current);
    }

    public static long getUsagePermGap(Context context) {
        return PreferenceStore.getInstance().getLong(context, "home_activity_prefs", "usage_perm_gap", 0L);
    }

    public static void setHomeTipsLimit(Context context, long value) {
        PreferenceStore.getInstance().putLong(context, "home_activity_prefs", "home_tips_limit", value);
    }

    public static long getHomeTipsLimit(Context context) {
        return PreferenceStore.getInstance().getLong(context, "home_activity_prefs", "home_tips_limit", 0L);
    }
}
