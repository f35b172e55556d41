package ellanix;

import android.view.View;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * The footer of the result list asks for the next page.
 */
public class FooterClickListener implements View.OnClickListener {
    private final AppsSearchActivity activity;

    public FooterClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        loadMore(activity);
    }

    /**
     * Searches the next page of the current keyword unless the last page was not full or a
     * search is running.
     */
    static void loadMore(AppsSearchActivity activity) {
        if (AppsSearchActivity.accessHasMoreData(activity) && !AppsSearchActivity.accessLoadingMore(activity)) {
            AppsSearchActivity.accessSetLoadingMore(activity, true);
            AppsSearchActivity.accessStartSearch(activity, 1, AppsSearchActivity.accessSearchKeyword(activity), true);
        }
    }
}
