/*
 * Runnable that fetches the top keys, loads the hot word list and posts that list to the
 * activity's handler as message 0. The handler's thread then receives the result.
 */
package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

import java.util.ArrayList;

public class SafeSearchListRunnable implements Runnable {
    final SafeSearchActivity activity;

    public SafeSearchListRunnable(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SafeSearchFetcher.fetchTopKeys(activity);
        ArrayList list = SafeSearchFetcher.loadHotWords(activity);
        SafeSearchActivity.getHandler(activity).obtainMessage(0, list).sendToTarget();
    }
}
