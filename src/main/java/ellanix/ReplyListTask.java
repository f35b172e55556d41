package ellanix;

import java.net.URI;
import java.util.ArrayList;

/**
 * Results come only from storage after the network refresh. Offline, they are whatever was cached
 * before.
 */
class ReplyListTask implements Runnable {
    final FeedbackRequestManager manager;
    final ReplyEntry reply;
    final ReplyCallback callback;
    final int requestId;
    final int pageNumber;

    ReplyListTask(FeedbackRequestManager feedbackrequestmanager, int i, ReplyEntry replyentry, ReplyCallback replycallback, int j) {
        manager = feedbackrequestmanager;
        pageNumber = i;
        reply = replyentry;
        callback = replycallback;
        requestId = j;
    }

    @Override
    public void run() {
        // reply must be non-null with a topic id; getRepliesByPage checks this.
        URI uri = UrlBuilder.buildReplyListUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, pageNumber, reply);
        String s = NetworkUtils.buildCacheKey("get_reply_list", pageNumber, reply.getTopicId());
        if(NetworkUtils.isNetworkAvailable(manager.context)) {
            FeedbackResponse dxfbresponse1 = HttpClient2.fetchReplies(manager.context, uri, FeedbackManagerBase.storage.getLastUpdateTime(uri.toString()));
            if(dxfbresponse1 != null) {
                dxfbresponse1.setData(s);
                FeedbackManagerBase.storage.saveReplies(dxfbresponse1);
            }
        }
        int i = 0;
        ArrayList arraylist = FeedbackManagerBase.storage.loadReplies(s, pageNumber, reply.getTopicId());
        if(arraylist != null)
            FeedbackLog.debug("DXFBManager", (new StringBuilder()).append(" getReplyByPageNumber list size ").append(arraylist.size()).toString());
        if(arraylist == null || arraylist.size() <= 0)
            i = 1;
        if(callback != null)
            callback.onReplies(requestId, i, arraylist);
    }
}
