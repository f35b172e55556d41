/*
 * Runnable that downloads one page of the app list and passes the raw body and a success flag to
 * its callback.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;

final class PageRequestTask implements Runnable {
    final int page;
    final Context context;
    final DataCallback callback;

    PageRequestTask(int page, Context context, DataCallback callback) {
        this.page = page;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            TrafficStats.setThreadStatsTag(5681);
            // build url
            String url = HainaAppApi.buildPageUrl(page);
            // request to server
            String result = HainaAppApi.httpGet(context, url);
            if (null != callback) {
                // No separate empty check is needed, because isSuccessResponse already returns
                // false for a null or empty body.
                boolean success = HainaAppApi.isSuccessResponse(result);
                callback.onDataReceived(result, success);
            }
        } catch (Exception e) {
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }
}
