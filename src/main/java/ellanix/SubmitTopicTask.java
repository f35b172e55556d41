/*
 * Posts a new topic to the endpoint for its category and reports through a ReplyCallback with a
 * null list. The status is 2 for a missing or empty topic, 3 when offline or when the post fails,
 * and 0 on success.
 */
package ellanix;

import android.text.TextUtils;

import java.net.URI;

class SubmitTopicTask implements Runnable {
    final FeedbackRequestManager manager;
    final TopicEntry topic;
    final ReplyCallback callback;
    final int requestId;

    SubmitTopicTask(FeedbackRequestManager feedbackrequestmanager, TopicEntry topicentry, ReplyCallback replycallback, int i) {
        manager = feedbackrequestmanager;
        topic = topicentry;
        callback = replycallback;
        requestId = i;
    }

    @Override
    public void run() {
        int i;
        if(topic == null || TextUtils.isEmpty(topic.getContent())) {
            i = 2;
        } else {
            URI uri = UrlBuilder.buildSubmitTopicUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, topic.getCategory());
            // The network check comes first, so no post is attempted while offline.
            if(NetworkUtils.isNetworkAvailable(manager.context) && HttpClient2.postTopic(manager.context, uri, topic))
                i = 0;
            else
                i = 3;
        }
        if(callback != null)
            callback.onReplies(requestId, i, null);
    }
}
