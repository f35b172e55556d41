/*
 * Singleton entry point for listing and posting feedback topics and replies. Each request becomes
 * a task on the shared executor, which calls back with the caller's requestId and a status code; 2
 * marks rejected input. Some input checks happen here and some inside the tasks.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class FeedbackRequestManager extends FeedbackManagerBase {
    private static volatile FeedbackRequestManager instance = null;

    public static FeedbackRequestManager getInstance(Context context) {
        if(instance == null)
            synchronized(FeedbackManager.class) {
                if(instance == null)
                    instance = new FeedbackRequestManager(context.getApplicationContext());
            }

        return instance;
    }

    private FeedbackRequestManager(Context context) {
        super(context);
    }

    /**
     * pageNumber is the page number and requestId the request id. A page of 0 or below reports code 2 without
     * running a task, and a null callback does nothing.
     */
    public void getTopicsByPage(int requestId, int pageNumber, TopicCallback callback) {
        if(callback != null)
            if(pageNumber <= 0)
                callback.onTopics(requestId, 2, null);
            else
                executor.execute(new TopicListTask(this, pageNumber, callback, requestId));
    }

    /**
     * Schedules the task only for a positive page and a reply with a topic id, even when the
     * callback is null, because the task checks for that; otherwise it reports 2 if a callback
     * exists.
     */
    public void getRepliesByPage(int requestId, int pageNumber, ReplyEntry reply, ReplyCallback callback) {
        if(pageNumber > 0 && reply != null && !TextUtils.isEmpty(reply.getTopicId()))
            executor.execute(new ReplyListTask(this, pageNumber, reply, callback, requestId));
        else if(callback != null)
            callback.onReplies(requestId, 2, null);
    }

    /**
     * No checks here; SubmitTopicTask itself reports 2 for a missing or empty topic.
     */
    public void submitTopic(int requestId, TopicEntry topic, ReplyCallback callback) {
        executor.execute(new SubmitTopicTask(this, topic, callback, requestId));
    }

    public void submitReply(int requestId, ReplyEntry reply, ArrayList attachments, ReplyTarget target, TopicCallback callback) {
        executor.execute(new SubmitReplyTask(this, reply, target, attachments, callback, requestId));
    }

    /**
     * Returns false for null without touching storage; otherwise marks the reply with status 0
     * before inserting it.
     */
    public boolean saveDraft(ReplyEntry reply) {
        boolean saved = false;
        if(reply != null) {
            reply.setStatus(0);
            saved = storage.saveDraft(reply);
        }
        return saved;
    }
}
