/*
 * Posts a reply with its attachments to the endpoint for the given target and reports the outcome
 * through a TopicCallback with a null list. The status is 2 for a missing or empty reply, 3 when
 * postReply returns null, and 0 otherwise.
 */
package ellanix;

import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;

class SubmitReplyTask implements Runnable {
    final FeedbackRequestManager manager;
    final ReplyEntry reply;
    final TopicCallback callback;
    final int requestId;
    final ReplyTarget target;
    final ArrayList attachments;

    SubmitReplyTask(FeedbackRequestManager requestManager, ReplyEntry replyEntry, ReplyTarget replyTarget, ArrayList attachmentList, TopicCallback topicCallback, int id) {
        manager = requestManager;
        reply = replyEntry;
        target = replyTarget;
        attachments = attachmentList;
        callback = topicCallback;
        requestId = id;
    }

    @Override
    public void run() {
        int status;
        if(reply == null || TextUtils.isEmpty(reply.getContent())) {
            status = 2;
        } else {
            URI uri = UrlBuilder.buildSubmitReplyUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, target);
            // No network check precedes the post here, so an offline attempt is reported only
            // through what postReply returns.
            if(HttpClient2.postReply(manager.context, uri, reply, attachments, target) == null)
                status = 3;
            else
                status = 0;
        }
        if(callback != null)
            callback.onTopics(requestId, status, null);
    }
}
