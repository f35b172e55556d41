/*
 * Clears all stranger logs. On the UI thread it cancels any load-more task and empties the shared
 * list, then wipes the stored logs and labels in the background, and finally posts message 100.
 */
package ellanix;

import android.os.AsyncTask;

class ClearLogsTask extends AsyncTask<Void, Void, Void> {

    final StrangerLogsFragment fragment;

    public ClearLogsTask(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The load-more task walks the same list, so it is cancelled with interruption before the
        // list is cleared.
        if (fragment.loadTask2 != null) {
            fragment.loadTask2.cancel(true);

        }
        fragment.logs.clear();
        fragment.handler.sendEmptyMessage(101);
    }

    protected Void clearInBackground(Void... params) {
        fragment.logsManager.clearLogs();
        fragment.labelManager.clear();
        return null;
    }

    protected void onTaskFinished(Void v) {
        fragment.handler.sendEmptyMessage(100);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearInBackground(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        onTaskFinished(v);
    }
}
