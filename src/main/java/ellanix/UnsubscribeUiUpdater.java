/*
 * UI-thread half of UnsubscribeLoadTask. It copies the loaded records into the adapter and chooses
 * between the list and the empty view, then refreshes the views and the query state.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

class UnsubscribeUiUpdater implements Runnable {
    final UnsubscribeLoadTask loadTask;

    UnsubscribeUiUpdater(UnsubscribeLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        UnsubscribeActivity.getAdapter(loadTask.activity).replaceItems(UnsubscribeActivity.getRecords(loadTask.activity));
        UnsubscribeActivity.getAdapter(loadTask.activity).notifyDataSetChanged();

        // The empty view shows only when there are no records and RechargeSharedPrefs holds a
        // nonzero result date. An empty list with result date 0 keeps the content view and hides
        // the empty view.
        if (!UnsubscribeActivity.getRecords(loadTask.activity).isEmpty() || RechargeSharedPrefs.getResultDate(loadTask.activity) == 0) {
            UnsubscribeActivity.getEmptyView(loadTask.activity).setVisibility(View.GONE);
        } else {
            UnsubscribeActivity.getContentView(loadTask.activity).setVisibility(View.GONE);
            UnsubscribeActivity.getEmptyView(loadTask.activity).setVisibility(View.VISIBLE);
            UnsubscribeActivity.getEmptyView(loadTask.activity).setTips(R.string.unsubscribe_empty_message);
        }

        UnsubscribeActivity.refreshViews(loadTask.activity);
        UnsubscribeActivity.updateQueryState(loadTask.activity);
    }
}
