/*
 * Runnable that stores the list from RecommendProvider.findUninstalledPkgRecommend on the activity
 * through setPkgList, on whatever thread runs it.
 */
package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchLoadRunnable implements Runnable {
    final SafeSearchActivity activity;

    public SafeSearchLoadRunnable(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SafeSearchActivity.setPkgList(activity, RecommendProvider.findUninstalledPkgRecommend(activity));
    }
}
