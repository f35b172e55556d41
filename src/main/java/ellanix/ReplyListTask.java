/*
 * Loads one page of replies for a topic. When online, it fetches from the server and stores the
 * response under a cache key. It then always reads the page back from storage and reports it, so
 * offline calls still return what was cached earlier.
 */
package ellanix;

import java.net.URI;
import java.util.ArrayList;

class ReplyListTask implements Runnable {
    final FeedbackRequestManager manager;
    final ReplyEntry reply;
    final ReplyCallback callback;
    final int requestId;
    final int pageNumber;

    ReplyListTask(FeedbackRequestManager requestManager, int page, ReplyEntry replyEntry, ReplyCallback replyCallback, int id) {
        manager = requestManager;
        pageNumber = page;
        reply = replyEntry;
        callback = replyCallback;
        requestId = id;
    }

    @Override
    public void run() {
        URI uri = UrlBuilder.buildReplyListUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, pageNumber, reply);
        String cacheKey = NetworkUtils.buildCacheKey("get_reply_list", pageNumber, reply.getTopicId());
        if(NetworkUtils.isNetworkAvailable(manager.context)) {
            // Passes the last update time stored for this exact URI string, so each page and topic
            // keeps its own timestamp.
            FeedbackResponse response = HttpClient2.fetchReplies(manager.context, uri, FeedbackManagerBase.storage.getLastUpdateTime(uri.toString()));
            if(response != null) {
                response.setData(cacheKey);
                FeedbackManagerBase.storage.saveReplies(response);
            }
        }
        int resultCode = 0;
        ArrayList replies = FeedbackManagerBase.storage.loadReplies(cacheKey, pageNumber, reply.getTopicId());
        if(replies != null)
            FeedbackLog.debug("DXFBManager", (new StringBuilder()).append(" getReplyByPageNumber list size ").append(replies.size()).toString());
        // Code 1 means nothing is available, for example when offline with no cached page; 0 means
        // at least one reply.
        if(replies == null || replies.size() <= 0)
            resultCode = 1;
        if(callback != null)
            callback.onReplies(requestId, resultCode, replies);
    }
}
