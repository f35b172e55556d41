/*
 * Reads and writes feedback values in the "feedback" preference file through PreferenceStore: the
 * new-reply flag and the user's age, gender, content and contact. Each value has its own key, and
 * a setter overwrites the earlier value.
 */
package ellanix;

import android.content.Context;

/**
 * 保持反馈意见所需信息到preference文件。
 */
public class FeedbackPrefs {

    private static final String FEEDBACK_PREFS = "feedback";

    private static final String PREFS_HAS_NEW_FEEDBACK_REPLY = "has_new_feedback_reply"; // 是否有未读过的反馈意见回复

    private static final String PREFS_FEEDBACK_AGE = "feedback_age"; // 意见反馈中的用户年龄
    private static final String PREFS_FEEDBACK_GENDER = "feedback_gender"; // 意见反馈中的用户性别
    private static final String PREFS_FEEDBACK_CONTENT = "feedback_content"; // 意见反馈中的用户反馈内容
    private static final String PREFS_FEEDBACK_CONTACT = "feedback_contact"; // 意见反馈中的用户联系方式

    /** 判断是否有新的反馈回复，如果没有读取到，则返回false */
    public static boolean hasNewFeedbackReply(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, FEEDBACK_PREFS,
                PREFS_HAS_NEW_FEEDBACK_REPLY, false);
    }

    public static void setHasNewFeedbackReply(Context context, boolean has) {
        PreferenceStore.getInstance().putBoolean(context, FEEDBACK_PREFS, PREFS_HAS_NEW_FEEDBACK_REPLY, has);
    }

    /**
     * Age and gender are stored as plain ints; the getters return the caller's default when
     * nothing is stored.
     */
    public static void setFeedbackAge(Context context, int age) {
        PreferenceStore.getInstance().putInt(context, FEEDBACK_PREFS, PREFS_FEEDBACK_AGE, age);
    }

    public static int getFeedbackAge(Context context, int defaultValue) {
        return PreferenceStore.getInstance().getInt(context, FEEDBACK_PREFS, PREFS_FEEDBACK_AGE, defaultValue);
    }

    public static void setFeedbackGender(Context context, int gender) {
        PreferenceStore.getInstance().putInt(context, FEEDBACK_PREFS, PREFS_FEEDBACK_GENDER, gender);
    }

    public static int getFeedbackGender(Context context, int defaultValue) {
        return PreferenceStore.getInstance().getInt(context, FEEDBACK_PREFS, PREFS_FEEDBACK_GENDER, defaultValue);
    }

    public static void setFeedbackContent(Context context, String content) {
        PreferenceStore.getInstance().putString(context, FEEDBACK_PREFS, PREFS_FEEDBACK_CONTENT, content);
    }

    /**
     * Returns null, not an empty string, when no content has been saved.
     */
    public static String getFeedbackContent(Context context) {
        return PreferenceStore.getInstance().getString(context, FEEDBACK_PREFS, PREFS_FEEDBACK_CONTENT, null);
    }

    public static void setFeedbackContact(Context context, String contact) {
        PreferenceStore.getInstance().putString(context, FEEDBACK_PREFS, PREFS_FEEDBACK_CONTACT, contact);
    }

    /**
     * Returns null, not an empty string, when no contact has been saved.
     */
    public static String getFeedbackContact(Context context) {
        return PreferenceStore.getInstance().getString(context, FEEDBACK_PREFS, PREFS_FEEDBACK_CONTACT, null);
    }

}
