package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchInitRunnable implements Runnable {
    final SafeSearchActivity activity;

    public SafeSearchInitRunnable(SafeSearchActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        SafeSearchActivity.setRecommendApp(activity, RecommendProvider.findSafeSearchBox(activity));

        // Adds the app at the front only when storage is available and the first entry isn't
        // already a SafeSearchApp, so a rerun doesn't add it twice.
        if (SafeSearchActivity.getRecommendApp(activity) != null && StorageUtil.isAvailable()
                && (SafeSearchActivity.getRecommendAppList(activity).isEmpty() || !(SafeSearchActivity
                        .getRecommendAppList(activity).get(0) instanceof SafeSearchApp))) {
            SafeSearchActivity.getRecommendAppList(activity).add(0, SafeSearchActivity.getRecommendApp(activity));
            SafeSearchActivity.setSearchHint(activity, SafeSearchActivity.getRecommendApp(
                    activity).packageName);
        }
        // Marked loaded even when no app was found.
        SafeSearchActivity.setLoaded(activity, true);
    }
}
