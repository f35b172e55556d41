package ellanix;

import android.widget.AbsListView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * Asks for the next page of results once the list is scrolled to its end, while the last page
 * was full and no page is on its way.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    private final AppsSearchActivity activity;

    public ListScrollListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && AppsSearchActivity.accessResults(activity).size() > 0) {
            FooterClickListener.loadMore(activity);
        }
    }
}
