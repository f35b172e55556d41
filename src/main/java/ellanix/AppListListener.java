/*
 * Watches app changes for a SafeUrlPage and passes each changed app to the page. When a watch
 * finishes, it restarts the page's load task if the adapter has groups, riskItems exceeds
 * minCount, and the pending entry is still found.
 */
package ellanix;

import android.content.Context;

class AppListListener extends ItemWatcher {
    final SafeUrlPage owner;

    public AppListListener(SafeUrlPage page, Context context) {
        super(context);
        owner = page;
    }

    @Override
    public void onAppChanged(AppItem2 app) {
        owner.handleAppChanged(app);
    }

    @Override
    public void onWatchFinished() {
        if (owner.adapter.groups != null && owner.riskItems.size() > minCount
                && DataManager.getInstance(owner.activity).find(owner.queryType,
                        pending.entry.key, pending.entry.value) != null) {
            // pending is cleared before the load task is posted to the UI thread, where
            // AsyncTask.execute is then called.
            pending = null;
            owner.activity.runOnUiThread(new StartLoadTaskRunnable(this));
        }
    }
}
