package ellanix;

import java.net.URI;
import java.util.ArrayList;

/**
 * The callback is called without a null check. Callers must pass one, as getTopicsByPage ensures.
 */
class TopicListTask implements Runnable {
    final FeedbackRequestManager manager;
    final TopicCallback callback;
    final int requestId;
    final int pageNumber;

    TopicListTask(FeedbackRequestManager feedbackrequestmanager, int i, TopicCallback topiccallback, int j) {
        manager = feedbackrequestmanager;
        pageNumber = i;
        callback = topiccallback;
        requestId = j;
    }

    @Override
    public void run() {
        String s = NetworkUtils.buildCacheKey("get_topic_list", pageNumber, "");
        // first page: hand out the cached topics before refreshing from the network
        if(pageNumber == 1) {
            ArrayList arraylist = FeedbackManagerBase.storage.loadTopics(s, pageNumber);
            if(arraylist != null && !arraylist.isEmpty())
                callback.onTopics(requestId, 5, arraylist);
        }
        // Offline or a null response leaves storage as it was, so the final callback still returns
        // earlier data.
        if(NetworkUtils.isNetworkAvailable(manager.context)) {
            URI uri = UrlBuilder.buildTopicListUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, pageNumber);
            FeedbackResponse dxfbresponse1 = HttpClient2.fetchTopics(manager.context, uri, FeedbackManagerBase.storage.getLastUpdateTime(uri.toString()));
            if(dxfbresponse1 != null) {
                dxfbresponse1.setData(s);
                FeedbackManagerBase.storage.saveTopics(dxfbresponse1);
            }
        }
        int i = 0;
        ArrayList arraylist1 = FeedbackManagerBase.storage.loadTopics(s, pageNumber);
        if(arraylist1 != null)
            FeedbackLog.debug("DXFBManager", (new StringBuilder()).append(" getTopicsByPageNumber list size ").append(arraylist1.size()).toString());
        // Code 1 means nothing is stored for this page, whether the list is null or empty.
        if(arraylist1 == null || arraylist1.size() <= 0)
            i = 1;
        callback.onTopics(requestId, i, arraylist1);
    }
}
