/*
 * Runnable that fetches one app's detail by id and hands the raw body and a success flag to its
 * callback.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.text.TextUtils;

final class IdRequestTask implements Runnable {
    final int appId;
    final Context context;
    final DataCallback callback;

    IdRequestTask(int appId, Context context, DataCallback callback) {
        this.appId = appId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Tags this thread's sockets for TrafficStats; the finally block clears the tag so it
            // does not outlive the task.
            TrafficStats.setThreadStatsTag(5680);
            // build url
            String url = HainaAppApi.buildDetailUrl(String.valueOf(appId));
            // request to server
            String result = HainaAppApi.httpGet(context, url);
            if (null != callback) {
                // Success needs a non-empty body and header status 200; any exception, including
                // one from the callback, is swallowed.
                boolean success = !TextUtils.isEmpty(result) && HainaAppApi.isSuccessResponse(result);
                callback.onDataReceived(result, success);
            }
        } catch (Exception e) {
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }
}
