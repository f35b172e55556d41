/*
 * Starts a load-more task when scrolling stops near or past the loaded window. The task is stored
 * in the fragment so that ClearLogsTask can cancel it, and onScroll keeps the index of the last
 * visible row.
 */
package ellanix;

import android.widget.AbsListView;

class LogsScrollListener implements AbsListView.OnScrollListener {

    final StrangerLogsFragment fragment;
    private int lastVisibleItem;

    LogsScrollListener(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with loadOffset 20, a stop triggers when the last visible row is exactly 10 or
        // is above 20.
        if (scrollState == SCROLL_STATE_IDLE && (lastVisibleItem + 10 == fragment.loadOffset || lastVisibleItem > fragment.loadOffset)) {
            fragment.loadTask2 = new LoadMoreLogsTask(fragment);
            fragment.loadTask2.execute();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
