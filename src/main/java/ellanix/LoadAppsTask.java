/*
 * Loads the uninstallable apps into AppsUninstallerFragment off the main thread. onPreExecute
 * clears the shared items list. doInBackground queries user apps, skips those in
 * UninstallWhiteList, builds an AppInfoItem for each with its sign type and similar-app data, and
 * publishes the items one at a time. On the main thread each item is appended and its size added
 * to totalSize. onLoadFinished then sets itemCount, refreshes the view, updates problem-app flags
 * and reports the counts.
 */
package ellanix;

import android.content.Context;
import android.os.AsyncTask;

import com.daldato.optimizer.module.appmanager.ui.activity.AppsUninstallerActivity;
import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadAppsTask extends AsyncTask<Void, AppInfoItem, Integer> {

    final AppsUninstallerFragment fragment;
    private int progress;
    // Used to get uninstall app statics.
    private int total = 0;
    private int signedCount = 0;
    private int ungenuineCount = 0;

    LoadAppsTask(AppsUninstallerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Cleared on the main thread before the background work starts, so a new load does not
        // append to the list from an earlier one.
        fragment.items.clear();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Context context = AppContextHolder.getContext();

        List<String> selfAndWhiteList = UninstallWhiteList.getPackages(context);

        AppQuery query = new AppQuery();
        query.includeSystemApps = false;
        query.includeUserApps = true;
        List<AppInfo> apps = AppInfoManager.getInstance(fragment.activity).queryApps(query);

        SignatureChecker signChecker = SignatureChecker.getInstance(context);

        HashMap<String, SimilarAppEntry> sMap = SimilarAppIndex.getInstance(context).getSimilarAppMap(true);

        int count = apps.size();
        for (int i = 0; i < count; i++) {
            AppInfo app = apps.get(i);
            String pkgName = app.getPackageName();
            // Whitelisted packages are neither counted in total nor published.
            if (!selfAndWhiteList.contains(pkgName)) {
                total++;
                int signType = signChecker.getSignType(pkgName);
                // Sign type 1 counts as signed, and type 2 counts as both signed and ungenuine, so
                // ungenuineCount never exceeds signedCount.
                if (signType == 1) {
                    signedCount++;
                } else if (signType == 2) {
                    signedCount++;
                    ungenuineCount++;
                }
                AppInfoItem item = new AppInfoItem(context, app, signType, 0);
                // If the similar-app map is null, items keep whatever similar type and suggestion
                // flag AppInfoItem gave them.
                if (sMap != null) {
                    SimilarAppEntry sItem = sMap.get(item.pkgName);
                    if (sItem != null) {
                        item.appSimilarType = sItem.similarType;
                        item.suggestionUninstall = sItem.suggestUninstall;
                    }
                }
                // Progress uses the index over all queried apps, skipped ones included: the app at
                // index 30 of 120 sets 25. The value is written here and read by addLoadedApp on
                // the main thread.
                progress = i * 100 / count;
                publishProgress(item);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(AppInfoItem... values) {
        addLoadedApp(values);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onLoadFinished(result);
    }

    protected void addLoadedApp(AppInfoItem... values) {
        // Items that arrive after the fragment is detached are dropped, so items and totalSize
        // grow only while it is attached.
        if (fragment.getActivity() != null) {
            fragment.loadingView.setProgress(progress);
            fragment.items.add(values[0]);
            fragment.totalSize += values[0].storageSize;
        }
    }

    protected void onLoadFinished(Integer result) {
        // itemCount is taken from the list size here, after every published item has been applied.
        fragment.itemCount = fragment.items.size();
        if (fragment.getActivity() != null) {
            fragment.refreshContent();
        }
        if (fragment.itemCount > 0) {
            fragment.sortText.setEnabled(true);
        }
        if (AppMgrPrefs.hasNewProblemApps(fragment.activity)) {
            ((AppsUninstallerActivity) fragment.activity).setTabNewMark(0, true);
        }
        // full scan
        if (!AppMgrPrefs.hasFullScannedUngenuineApps(fragment.activity)) {
            AppMgrPrefs.setFullScannedUngenuineApps(fragment.activity, true);
            // This runs only while the full-scan flag is unset, and the flag is set before the
            // loop. Any item with signType 2 sets the new-problem flag and the tab mark.
            if (fragment.items.size() > 0) {
                for (AppInfoItem item : (List<AppInfoItem>) fragment.items) {
                    if (item.signType == 2) {
                        AppMgrPrefs.setNewProblemApps(fragment.activity, true);
                        ((AppsUninstallerActivity) fragment.activity).setTabNewMark(0, true);
                    }
                }
            }
        }
        // Add statics for uninstall app.
        JSONObject jo = new JSONObject();
        try {
            // The three counters come from doInBackground, and total leaves out whitelisted
            // packages.
            jo.put("total", total);
            jo.put("signed", signedCount);
            jo.put("ungenuine", this.ungenuineCount);
            StatsReporter.getInstance(fragment.activity).reportJson("ag_ctg", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
