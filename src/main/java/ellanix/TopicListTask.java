/*
 * Loads one page of topics. For page 1 it first reports any cached topics with status 5. Then,
 * when online, it refreshes from the server, stores the response under the page's cache key, and
 * reports what storage holds afterwards.
 */
package ellanix;

import java.net.URI;
import java.util.ArrayList;

class TopicListTask implements Runnable {
    final FeedbackRequestManager manager;
    final TopicCallback callback;
    final int requestId;
    final int pageNumber;

    TopicListTask(FeedbackRequestManager requestManager, int page, TopicCallback topicCallback, int id) {
        manager = requestManager;
        pageNumber = page;
        callback = topicCallback;
        requestId = id;
    }

    @Override
    public void run() {
        String cacheKey = NetworkUtils.buildCacheKey("get_topic_list", pageNumber, "");
        // first page: hand out the cached topics before refreshing from the network
        if(pageNumber == 1) {
            ArrayList cachedTopics = FeedbackManagerBase.storage.loadTopics(cacheKey, pageNumber);
            // The callback is not null-checked here or below; getTopicsByPage creates this task
            // only with a non-null callback.
            if(cachedTopics != null && !cachedTopics.isEmpty())
                callback.onTopics(requestId, 5, cachedTopics);
        }
        if(NetworkUtils.isNetworkAvailable(manager.context)) {
            URI uri = UrlBuilder.buildTopicListUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port, FeedbackManagerBase.path, pageNumber);
            FeedbackResponse response = HttpClient2.fetchTopics(manager.context, uri, FeedbackManagerBase.storage.getLastUpdateTime(uri.toString()));
            if(response != null) {
                response.setData(cacheKey);
                FeedbackManagerBase.storage.saveTopics(response);
            }
        }
        // Example: page 1 with three cached topics and no network gives onTopics(5, those three),
        // then onTopics(0, the same three read again). Page 2 with nothing cached gives only code
        // 1.
        int resultCode = 0;
        ArrayList topics = FeedbackManagerBase.storage.loadTopics(cacheKey, pageNumber);
        if(topics != null)
            FeedbackLog.debug("DXFBManager", (new StringBuilder()).append(" getTopicsByPageNumber list size ").append(topics.size()).toString());
        if(topics == null || topics.size() <= 0)
            resultCode = 1;
        callback.onTopics(requestId, resultCode, topics);
    }
}
