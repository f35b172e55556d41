/*
 * Stores account, medal, cleanup-size and switch values as typed key-value pairs in one preference
 * store named by PREFS_NAME, through the PreferenceStore singleton. Each value has a static getter
 * and setter that share one key constant, so a value written by the setter is read back by the
 * matching getter. Getters pass their own default, which is what callers see before the setter is
 * first called: null or an empty string for text, -1 for the task ids, the login level and the
 * month, 0 for the sizes and counts, and true for three of the four switches. There is no shared
 * in-memory state here; every call goes to PreferenceStore.
 */
package ellanix;

import android.content.Context;

public class AccountPrefs {

    /**
     * Every key below is read and written under this one store name, so renaming it makes all
     * values saved under the old name unreachable and every getter returns its default.
     */
    private static final String PREFS_NAME = "prefs_account";

    /**
     * The key strings are the names values are saved under; changing one leaves the old stored
     * value behind, and its getter falls back to the default.
     */
    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_SPAM_MARK_TASK_ID = "spam_mark_task_id";
    private static final String KEY_HAS_SHOW_LOGIN_LEVEL = "has_show_login_level";
    private static final String KEY_CURRENT_UID = "current_uid";
    /**
     * Prefix for a family of keys, with the medal index appended by setMedalId and getMedalId.
     */
    private static final String KEY_PREFIX_MEDAL_ID = "medal_id_";
    private static final String KEY_GREEN_PEACE_SWITCH = "green_peace_switch";
    private static final String KEY_WEEKLY_INSTALL_TIME = "weekly_install_time";
    private static final String KEY_LAST_MEDAL_TASK_ID = "last_medal_task_id";

    private static final String KEY_SAVE_FLOW_CUR_MONTH = "save_flow_cur_month";
    private static final String KEY_SAVE_FLOW_SIZE = "save_flow_size";
    private static final String KEY_SYSTEM_TRASH_SIZE = "system_trash_size";
    private static final String KEY_TRASH_APK_SIZE = "trash_apk_size";
    private static final String KEY_TRASH_CACHE_SIZE = "trash_cache_size";
    private static final String KEY_VIRUS_SCAN_JSON = "virus_scan_json";
    private static final String KEY_PHONE_ACC_PROCESS_KILLED_NUM = "phone_acc_process_killed_num";
    private static final String KEY_MY_SJWS_VISIT_COUNT = "my_sjws_visit_count";
    private static final String KEY_FIRST_LOG_IN = "is_first_log_in";
    private static final String KEY_NEW_USER_LOGIN_SWITCH = "new_user_login_switch";

    private static final String KEY_MEDAL_GUIDE_SHOWED = "medal_guide_showed";

    public static void setAccountInfo(Context context, String accountInfo) {
        PreferenceStore.getInstance().putString(context, PREFS_NAME, KEY_ACCOUNT_INFO, accountInfo);
    }

    public static String getAccountInfo(Context context) {
        // Defaults to null, not an empty string, so callers must check for null before the account
        // info has ever been set.
        return PreferenceStore.getInstance().getString(context, PREFS_NAME, KEY_ACCOUNT_INFO, null);
    }

    public static void setSpamMarkTaskId(Context context, int taskId) {
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, KEY_SPAM_MARK_TASK_ID, taskId);
    }

    public static int getSpamMarkTaskId(Context context) {
        // -1 is the "no task recorded" value; MedalUtils.handleMedalResult writes -1 back after
        // tasks 13, 14 and 15, so a reset and a never-set key read the same.
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, KEY_SPAM_MARK_TASK_ID, -1);
    }

    public static void setHasShowLoginLevel(Context context, int level) {
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, KEY_HAS_SHOW_LOGIN_LEVEL, level);
    }

    public static int getHasShowLoginLevel(Context context) {
        // Returns -1 until a level is stored.
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, KEY_HAS_SHOW_LOGIN_LEVEL, -1);
    }

    public static void setCurrentUid(Context context, String uid) {
        PreferenceStore.getInstance().putString(context, PREFS_NAME, KEY_CURRENT_UID, uid);
    }

    public static String getCurrentUid(Context context) {
        // Defaults to an empty string, unlike getAccountInfo, which defaults to null.
        return PreferenceStore.getInstance().getString(context, PREFS_NAME, KEY_CURRENT_UID, "");
    }

    public static void setMedalId(Context context, int index, int taskId) {
        // Setter and getter must build the key the same way; index 3 gives "medal_id_3".
        String key = String.format("%s%d", KEY_PREFIX_MEDAL_ID, index);
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, key, taskId);
    }

    public static int getMedalId(Context context, int index) {
        String key = String.format("%s%d", KEY_PREFIX_MEDAL_ID, index);
        // An index that was never set reads as 0, not -1 as the other task ids do.
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, key, 0);
    }

    public static boolean isGreenPeaceSwitch(Context context) {
        // Defaults to true, so the switch reads as on until setGreenPeaceSwitch(false) is stored.
        return PreferenceStore.getInstance().getBoolean(context, PREFS_NAME, KEY_GREEN_PEACE_SWITCH, true);
    }

    public static void setGreenPeaceSwitch(Context context, boolean on) {
        PreferenceStore.getInstance().putBoolean(context, PREFS_NAME, KEY_GREEN_PEACE_SWITCH, on);
    }

    public static long getWeeklyInstallTime(Context context) {
        // Returns 0 when no time has been stored yet.
        return PreferenceStore.getInstance().getLong(context, PREFS_NAME, KEY_WEEKLY_INSTALL_TIME, 0L);
    }

    public static void setWeeklyInstallTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, PREFS_NAME, KEY_WEEKLY_INSTALL_TIME, time);
    }

    public static int getLastMedalTaskId(Context context) {
        // The -1 default is the value MedalUtils.getLastMedal treats as "no last medal" and
        // answers with null.
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, KEY_LAST_MEDAL_TASK_ID, -1);
    }

    public static void setLastMedalTaskId(Context context, int taskId) {
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, KEY_LAST_MEDAL_TASK_ID, taskId);
    }

    public static long getSystemTrashSize(Context context) {
        // The stored sizes and the saved-flow size all default to 0 when nothing has been written.
        return PreferenceStore.getInstance().getLong(context, PREFS_NAME, KEY_SYSTEM_TRASH_SIZE, 0L);
    }

    public static void setSystemTrashSize(Context context, long size) {
        PreferenceStore.getInstance().putLong(context, PREFS_NAME, KEY_SYSTEM_TRASH_SIZE, size);
    }

    public static long getTrashApkSize(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREFS_NAME, KEY_TRASH_APK_SIZE, 0L);
    }

    public static void setTrashApkSize(Context context, long size) {
        PreferenceStore.getInstance().putLong(context, PREFS_NAME, KEY_TRASH_APK_SIZE, size);
    }

    public static long getTrashCacheSize(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREFS_NAME, KEY_TRASH_CACHE_SIZE, 0L);
    }

    public static void setTrashCacheSize(Context context, long size) {
        PreferenceStore.getInstance().putLong(context, PREFS_NAME, KEY_TRASH_CACHE_SIZE, size);
    }

    public static void setSaveFlowCurMonth(Context context, int month) {
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, KEY_SAVE_FLOW_CUR_MONTH, month);
    }

    public static int getSaveFlowCurMonth(Context context) {
        // Defaults to -1, so a month value of 0 can be told apart from "never set".
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, KEY_SAVE_FLOW_CUR_MONTH, -1);
    }

    public static long getSaveFlowSize(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREFS_NAME, KEY_SAVE_FLOW_SIZE, 0L);
    }

    public static void setSaveFlowSize(Context context, long size) {
        PreferenceStore.getInstance().putLong(context, PREFS_NAME, KEY_SAVE_FLOW_SIZE, size);
    }

    public static String getVirusScanJson(Context context) {
        // Returns an empty string, not null, when no scan JSON has been stored.
        return PreferenceStore.getInstance().getString(context, PREFS_NAME, KEY_VIRUS_SCAN_JSON, "");
    }

    public static void setVirusScanJson(Context context, String json) {
        PreferenceStore.getInstance().putString(context, PREFS_NAME, KEY_VIRUS_SCAN_JSON, json);
    }

    public static void setPhoneAccProcessKilledNum(Context context, int num) {
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, KEY_PHONE_ACC_PROCESS_KILLED_NUM, num);
    }

    public static int getPhoneAccProcessKilledNum(Context context) {
        // The counters default to 0 before the first write.
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, KEY_PHONE_ACC_PROCESS_KILLED_NUM, 0);
    }

    public static void setMySjwsVisitCount(Context context, int count) {
        PreferenceStore.getInstance().putInt(context, PREFS_NAME, KEY_MY_SJWS_VISIT_COUNT, count);
    }

    public static int getMySjwsVisitCount(Context context) {
        return PreferenceStore.getInstance().getInt(context, PREFS_NAME, KEY_MY_SJWS_VISIT_COUNT, 0);
    }

    public static void setFirstLogIn(Context context, boolean firstLogIn) {
        PreferenceStore.getInstance().putBoolean(context, PREFS_NAME, KEY_FIRST_LOG_IN, firstLogIn);
    }

    public static boolean isFirstLogIn(Context context) {
        // Reads true until setFirstLogIn(false) is stored.
        return PreferenceStore.getInstance().getBoolean(context, PREFS_NAME, KEY_FIRST_LOG_IN, true);
    }

    public static void setNewUserLoginSwitch(Context context, boolean on) {
        PreferenceStore.getInstance().putBoolean(context, PREFS_NAME, KEY_NEW_USER_LOGIN_SWITCH, on);
    }

    public static boolean isNewUserLoginSwitch(Context context) {
        // Like the other switches, defaults to true.
        return PreferenceStore.getInstance().getBoolean(context, PREFS_NAME, KEY_NEW_USER_LOGIN_SWITCH, true);
    }

    public static void setMedalGuideShowed(Context context, boolean medalGuideShowed) {
        PreferenceStore.getInstance().putBoolean(context, PREFS_NAME, KEY_MEDAL_GUIDE_SHOWED, medalGuideShowed);
    }

    public static boolean isMedalGuideShowed(Context context) {
        // Unlike the other flags, this one defaults to false, so the guide counts as not shown
        // until it is marked.
        return PreferenceStore.getInstance().getBoolean(context, PREFS_NAME, KEY_MEDAL_GUIDE_SHOWED, false);
    }
}
