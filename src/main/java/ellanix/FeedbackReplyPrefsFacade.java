/*
 * Wraps FeedbackPrefs's new-reply flag in three calls: read it, set it to true, or set it to
 * false.
 */
package ellanix;

import android.content.Context;

/**
 * FeedbackPrefs中新反馈回复标记的简化接口。
 */
public class FeedbackReplyPrefsFacade {

    /** 判断是否有新的反馈回复 */
    public static boolean hasNewFeedbackReply(Context context) {
        return FeedbackPrefs.hasNewFeedbackReply(context);
    }

    /** 标记有新的反馈回复 */
    public static void markNewFeedbackReply(Context context) {
        FeedbackPrefs.setHasNewFeedbackReply(context, true);
    }

    /** 清除有新反馈的标记 */
    public static void clearNewFeedbackReply(Context context) {
        FeedbackPrefs.setHasNewFeedbackReply(context, false);
    }

}
