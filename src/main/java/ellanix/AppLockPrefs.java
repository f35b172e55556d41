/*
 * Static accessors over the single preference file applocks_prefs, read and written through
 * PreferenceStore; every value has a fixed key and a fixed default returned until it is first
 * saved. The two package arrays are the fallback lockable and default-selected lists that
 * AppLockManager.getLockSelections uses when no recommendation sets are available.
 */
package ellanix;

import android.content.Context;

/**
 * 应用锁配置.
 */
public class AppLockPrefs {
    /**
     * 可锁定的应用包名列表.
     */
    public static final String[] LOCKABLE_PACKAGES = {
            "com.taobao.taobao", // 淘宝
            "com.eg.android.AlipayGphone", // 支付宝
            "com.tmall.wireless", // 天猫
            "com.alipay.android.app", // 安全支付（支付宝）
            "com.achievo.vipshop", // 唯品会
            "com.chinamworld.main", // 中国建设银行
            "com.MobileTicket", // 铁路 12306
            "com.nuomi",
            "com.icbc", // 手机工行
            "com.xiaomi.jr", // 小米金融
            "com.tencent.mm", // 微信
            "com.tencent.mobileqq", // QQ
            "com.sina.weibo", // 微博
            "com.qzone", // QQ空间
            "com.tencent.androidqqmail", // QQ邮箱
            "com.immomo.momo", // 陌陌
            "cn.com.fetion", // 飞信
            "com.tencent.qqlite", // QQ轻聊版
            "com.alibaba.mobileim", // 阿里旺旺
            "com.jd.mobiledd.sdk"
    };

    /**
     * 默认勾选的应用包名列表.
     */
    public static final String[] SELECTED_PACKAGES = {
            "com.tencent.mm", // 微信
            "com.tencent.mobileqq", // QQ
            "com.immomo.momo", // 陌陌
            "cn.com.fetion", // 飞信
            "com.tencent.qqlite" // QQ轻聊版
    };

    /**
     * 设置密码输入类型
     */
    public static void setLockInputType(Context context, int type) {
        // Stored under the same key that getLockInputType reads; renaming either key makes saved
        // values unreadable.
        PreferenceStore.getInstance().putInt(context, "applocks_prefs", "applocks_lock_input_type", type);
    }

    /**
     * 获取密码输入类型
     *
     * @return 默认为 0
     */
    public static int getLockInputType(Context context) {
        // Returns 0 until a type has been saved.
        return PreferenceStore.getInstance().getInt(context, "applocks_prefs", "applocks_lock_input_type", 0);
    }

    /**
     * 设置应用解锁密码
     */
    public static void setLockPassword(Context context, String pwd) {
        // Stored as given; a null argument is passed straight to PreferenceStore.
        PreferenceStore.getInstance().putString(context, "applocks_prefs", "applocks_lock_password", pwd);
    }

    /**
     * 获取应用解锁密码
     */
    public static String getLockPassword(Context context) {
        // Returns null when no password has been saved, which callers can treat as not yet set up.
        return PreferenceStore.getInstance().getString(context, "applocks_prefs", "applocks_lock_password", null);
    }

    /**
     * 设置应用解锁类型
     */
    public static void setLockType(Context context, int type) {
        // Pairs with getLockType through the key applocks_lock_type.
        PreferenceStore.getInstance().putInt(context, "applocks_prefs", "applocks_lock_type", type);
    }

    /**
     * 获取应用解锁类型
     *
     * @return 默认为 1
     */
    public static int getLockType(Context context) {
        // Default is 1, unlike the input type whose default is 0.
        return PreferenceStore.getInstance().getInt(context, "applocks_prefs", "applocks_lock_type", 1);
    }

    /**
     * 设置解锁所有锁
     */
    public static void setUnlockAll(Context context, boolean unlockAll) {
        // Saved under applocks_unlock_all, the key isUnlockAll reads back.
        PreferenceStore.getInstance().putBoolean(context, "applocks_prefs", "applocks_unlock_all", unlockAll);
    }

    /**
     * 获取解锁所有锁标志
     */
    public static boolean isUnlockAll(Context context) {
        // False until setUnlockAll(true) is saved.
        return PreferenceStore.getInstance().getBoolean(context, "applocks_prefs", "applocks_unlock_all", false);
    }

    /**
     * 设置应用解锁安全问题
     */
    public static void setSafeQuestion(Context context, String question) {
        PreferenceStore.getInstance().putString(context, "applocks_prefs", "applocks_safe_question", question);
    }

    /**
     * 获取应用解锁安全问题
     */
    public static String getSafeQuestion(Context context) {
        // Null when no question has been saved.
        return PreferenceStore.getInstance().getString(context, "applocks_prefs", "applocks_safe_question", null);
    }

    /**
     * 设置应用解锁安全问题答案
     */
    public static void setSafeQuestionAnswer(Context context, String answer) {
        PreferenceStore.getInstance().putString(context, "applocks_prefs", "applocks_safe_question_answer", answer);
    }

    /**
     * 获取应用解锁安全问题答案
     */
    public static String getSafeQuestionAnswer(Context context) {
        // Null when no answer has been saved; the question and answer use separate keys and can be
        // set independently.
        return PreferenceStore.getInstance().getString(context, "applocks_prefs", "applocks_safe_question_answer", null);
    }

    /**
     * 保存开机标识
     */
    public static void setBootFingerprint(Context context, long fingerprint) {
        // Saved as a long under applocks_boot_fp.
        PreferenceStore.getInstance().putLong(context, "applocks_prefs", "applocks_boot_fp", fingerprint);
    }

    /**
     * 获取开机标识
     */
    public static long getBootFingerprint(Context context) {
        // Returns 0 when nothing has been saved.
        return PreferenceStore.getInstance().getLong(context, "applocks_prefs", "applocks_boot_fp", 0L);
    }

    /**
     * 设置错误次数
     */
    public static void setErrorTimes(Context context, long errorTimes) {
        PreferenceStore.getInstance().putLong(context, "applocks_prefs", "applocks_error_times", errorTimes);
    }

    /**
     * 获取错误次数
     */
    public static long getErrorTimes(Context context) {
        // Returns 0 until a count is saved.
        return PreferenceStore.getInstance().getLong(context, "applocks_prefs", "applocks_error_times", 0L);
    }

    /**
     * 设置屏蔽时间.
     */
    public static void setShieldTime(Context context, long elapsed) {
        // Saved as a long under applocks_shield_time; the getter returns 0 until it is set.
        PreferenceStore.getInstance().putLong(context, "applocks_prefs", "applocks_shield_time", elapsed);
    }

    /**
     * 获取屏蔽时间
     */
    public static long getShieldTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "applocks_prefs", "applocks_shield_time", 0L);
    }

    /**
     * 设置应用锁启用状态
     */
    public static void setEnabled(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(context, "applocks_prefs", "applocks_enabled", enabled);
    }

    /**
     * 获取应用锁启用状态
     *
     * @return 默认为 true
     */
    public static boolean isEnabled(Context context) {
        // Defaults to true, so the lock counts as enabled unless explicitly turned off.
        return PreferenceStore.getInstance().getBoolean(context, "applocks_prefs", "applocks_enabled", true);
    }

    /**
     * 设置应用锁是否已启动.
     */
    public static void setLaunched(Context context, boolean launched) {
        PreferenceStore.getInstance().putBoolean(context, "applocks_prefs", "applocks_launched", launched);
    }

    /**
     * 应用锁是否已启动
     */
    public static boolean isLaunched(Context context) {
        // Defaults to false; with isEnabled this decides AppLockManager.isAppLockActive.
        return PreferenceStore.getInstance().getBoolean(context, "applocks_prefs", "applocks_launched", false);
    }

    /**
     * 设置上次上报时间
     */
    public static void setLastAppReportTime(Context context, long timestamp) {
        PreferenceStore.getInstance().putLong(context, "applocks_prefs", "applocks_last_app_report_time", timestamp);
    }

    /**
     * 获取上次上报时间
     */
    public static long getLastAppReportTime(Context context) {
        // The default of 0 makes the one-hour check in AppLockStats pass on the first report,
        // since the current time minus 0 exceeds 3,600,000 ms.
        return PreferenceStore.getInstance().getLong(context, "applocks_prefs", "applocks_last_app_report_time", 0L);
    }

    /**
     * 设置是否已引导
     */
    public static void setGuided(Context context, boolean guided) {
        PreferenceStore.getInstance().putBoolean(context, "applocks_prefs", "applocks_guided", guided);
    }

    /**
     * 是否已引导
     */
    public static boolean isGuided(Context context) {
        // False until setGuided(true) is saved.
        return PreferenceStore.getInstance().getBoolean(context, "applocks_prefs", "applocks_guided", false);
    }

    /**
     * 设置是否已进入
     */
    public static void setEntered(Context context, boolean entered) {
        PreferenceStore.getInstance().putBoolean(context, "applocks_prefs", "applocks_entered", entered);
    }

    /**
     * 是否已进入
     */
    public static boolean isEntered(Context context) {
        // False until setEntered(true) is saved.
        return PreferenceStore.getInstance().getBoolean(context, "applocks_prefs", "applocks_entered", false);
    }
}
