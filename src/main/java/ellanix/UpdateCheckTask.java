package ellanix;

import android.content.Intent;

import com.daldato.feedback.NotifyReceiver;

import java.net.URI;
import java.util.ArrayList;

/**
 * Looks for new replies: refreshes the first page of topics, flags a new reply for the home
 * screen if a topic has one (and tells it through DATA_UPDATE), and sets the alarm for the next
 * check.
 */
class UpdateCheckTask implements Runnable {
    final FeedbackManager manager;

    UpdateCheckTask(FeedbackManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String key = NetworkUtils.buildCacheKey("get_topic_list", 1, "");
        if (NetworkUtils.isNetworkAvailable(manager.context)) {
            URI uri = UrlBuilder.buildTopicListUri(manager.context, FeedbackManagerBase.host, FeedbackManagerBase.port,
                    FeedbackManagerBase.path, 1);
            FeedbackResponse response = HttpClient2.fetchTopics(manager.context, uri,
                    FeedbackManagerBase.storage.getLastUpdateTime(uri.toString()));
            if (response != null) {
                response.setData(key);
                FeedbackManagerBase.storage.saveTopics(response);
            }
        }
        ArrayList topics = FeedbackManagerBase.storage.loadTopics(key, 1);
        if (topics != null) {
            for (Object topic : topics) {
                if (((ReplyEntry) topic).hasNewReply()) {
                    FeedbackReplyPrefsFacade.markNewFeedbackReply(manager.context);
                    BroadcastHelper.sendInternalBroadcast(manager.context,
                            new Intent("com.baidu.mobilesecurity.intl.feedback.DATA_UPDATE"));
                    break;
                }
            }
        }
        long next = System.currentTimeMillis() + FeedbackSettings.getInstance(manager.context).getCheckInterval();
        PrefsUtil.putLong(manager.context, NotifyReceiver.NEXT_CHECK_TIME_KEY, next);
        manager.scheduleAlarm(next, "com.daldato.feedback.CHECK_UPDATE");
    }
}
