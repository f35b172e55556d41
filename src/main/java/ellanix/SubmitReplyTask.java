package ellanix;

import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;

/**
 * Reports 2 for missing content, 3 when postReply returns null, and 0 otherwise. Unlike
 * SubmitTopicTask it skips the network check.
 */
class SubmitReplyTask implements Runnable {
    final FeedbackRequestManager manager;
    final ReplyEntry reply;
    final TopicCallback callback;
    final int requestId;
    final ReplyTarget target;
    final ArrayList attachments;

    SubmitReplyTask(FeedbackRequestManager feedbackrequestmanager, ReplyEntry replyentry, ReplyTarget replytarget, ArrayList arraylist, TopicCallback topiccallback, int i) {
        manager = feedbackrequestmanager;
        reply = replyentry;
        target = replytarget;
        attachments = arraylist;
        callback = topiccallback;
        requestId = i;
    }

    @Override
    public void run() {
        int i;
        if(reply == null || TextUtils.isEmpty(reply.getContent())) {
            i = 2;
        } else {
            URI uri = UrlBuilder.buildSubmitReplyUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, target);
            if(HttpClient2.postReply(manager.context, uri, reply, attachments, target) == null)
                i = 3;
            else
                i = 0;
        }
        if(callback != null)
            callback.onTopics(requestId, i, null);
    }
}
