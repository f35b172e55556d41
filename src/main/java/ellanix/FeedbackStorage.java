package ellanix;

import android.content.Context;

import java.util.ArrayList;

public class FeedbackStorage {
    private Context context;

    public FeedbackStorage(Context context) {
        this.context = context;
    }

    /**
     * Lookup uses only the cache key, which already encodes the page number.
     */
    public ArrayList loadTopics(String s, int i) {
        return FeedbackDatabase.queryTopics(context, s);
    }

    public ArrayList loadReplies(String s, int i, String s1) {
        return FeedbackDatabase.queryReplies(context, s);
    }

    /**
     * Topics and replies share one save path. The response's data holds the cache key set by the
     * task.
     */
    public void saveTopics(FeedbackResponse dxfbresponse) {
        FeedbackDatabase.saveResponse(context, dxfbresponse);
    }

    public void saveReplies(FeedbackResponse dxfbresponse) {
        FeedbackDatabase.saveResponse(context, dxfbresponse);
    }

    public long getLastUpdateTime(String s) {
        return FeedbackDatabase.queryLastUpdateTime(context, s);
    }

    public boolean saveDraft(ReplyEntry replyentry) {
        return FeedbackDatabase.insertDraft(context, replyentry);
    }
}
