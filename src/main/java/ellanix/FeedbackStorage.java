/*
 * Thin wrapper that passes a stored Context to FeedbackDatabase. Responses are saved under the
 * cache key set on them with setData, and lists are read back by that same key, so a task can
 * store a fetched page and then reload it through here.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;

public class FeedbackStorage {
    private Context context;

    public FeedbackStorage(Context context) {
        this.context = context;
    }

    public ArrayList loadTopics(String cacheKey, int pageNumber) {
        return FeedbackDatabase.queryTopics(context, cacheKey);
    }

    public ArrayList loadReplies(String cacheKey, int pageNumber, String topicId) {
        return FeedbackDatabase.queryReplies(context, cacheKey);
    }

    public void saveTopics(FeedbackResponse response) {
        FeedbackDatabase.saveResponse(context, response);
    }

    public void saveReplies(FeedbackResponse response) {
        FeedbackDatabase.saveResponse(context, response);
    }

    public long getLastUpdateTime(String uri) {
        return FeedbackDatabase.queryLastUpdateTime(context, uri);
    }

    public boolean saveDraft(ReplyEntry reply) {
        return FeedbackDatabase.insertDraft(context, reply);
    }
}
