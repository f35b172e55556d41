/*
 * Fetches the app list from the fragment's AppMgrCounter on a background thread and keeps it in a
 * field. It then passes the list to AppManageFragment.showApps on the main thread. The pre-execute
 * and progress hooks do nothing.
 */
package ellanix;

import android.os.AsyncTask;

import java.util.List;

class LoadAppsTask2 extends AsyncTask<Void, Void, Void> {
    private List apps;

    final AppManageFragment fragment;

    LoadAppsTask2(AppManageFragment f) {
        super();
        fragment = f;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadApps(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverApps(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        onProgress(values);
    }

    @Override
    protected void onPreExecute() {
    }

    protected Void loadApps(Void... params) {
        apps = fragment.appModel.getAppList();
        return null;
    }

    protected void onProgress(Void... params) {
    }

    protected void deliverApps(Void result) {
        fragment.showApps(apps);
    }
}
