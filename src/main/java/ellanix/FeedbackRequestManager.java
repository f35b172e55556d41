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
     * j is the page number and i the request id. A page of 0 or below reports code 2 without
     * running a task, and a null callback does nothing.
     */
    public void getTopicsByPage(int i, int j, TopicCallback topiccallback) {
        if(topiccallback != null)
            if(j <= 0)
                topiccallback.onTopics(i, 2, null);
            else
                executor.execute(new TopicListTask(this, j, topiccallback, i));
    }

    /**
     * The reply and its topic id are checked here because ReplyListTask dereferences them
     * unguarded. The callback may be null.
     */
    public void getRepliesByPage(int i, int j, ReplyEntry replyentry, ReplyCallback replycallback) {
        if(j > 0 && replyentry != null && !TextUtils.isEmpty(replyentry.getTopicId()))
            executor.execute(new ReplyListTask(this, j, replyentry, replycallback, i));
        else if(replycallback != null)
            replycallback.onReplies(i, 2, null);
    }

    public void submitTopic(int i, TopicEntry topicentry, ReplyCallback replycallback) {
        executor.execute(new SubmitTopicTask(this, topicentry, replycallback, i));
    }

    public void submitReply(int i, ReplyEntry replyentry, ArrayList arraylist, ReplyTarget replytarget, TopicCallback topiccallback) {
        executor.execute(new SubmitReplyTask(this, replyentry, replytarget, arraylist, topiccallback, i));
    }

    /**
     * Drafts are stored with status 0. A null entry returns false without touching storage.
     */
    public boolean saveDraft(ReplyEntry replyentry) {
        boolean flag = false;
        if(replyentry != null) {
            replyentry.setStatus(0);
            flag = storage.saveDraft(replyentry);
        }
        return flag;
    }
}
