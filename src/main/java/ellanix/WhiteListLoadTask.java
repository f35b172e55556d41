/*
 * Queries the monitor list from BillGuardDatabase on a background thread and stores it directly in
 * the activity's monitorItems field. It then posts an empty message to the activity's handler from
 * the main thread, after the list has been assigned.
 */
package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.module.billguard.WhiteListActivity;

public class WhiteListLoadTask extends AsyncTask<Integer, Void, Void> {
    final WhiteListActivity activity;

    public WhiteListLoadTask(WhiteListActivity a) {
        super();
        activity = a;
    }

    protected Void loadWhiteList(Integer... params) {
        BillGuardDatabase db = BillGuardDatabase.getInstance(activity);

        activity.monitorItems = db.queryMonitorList(0, 1);

        return null;
    }

    protected void notifyLoaded(Void result) {
        // Message telling the activity that the list has been loaded.
        WhiteListActivity.getHandler(activity).sendEmptyMessage(10002);
    }

    @Override
    protected Void doInBackground(Integer... params) {
        return loadWhiteList(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyLoaded(result);
    }
}
