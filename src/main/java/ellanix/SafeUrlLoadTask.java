/*
 * Loads the safe-URL page state on a background thread and then shows it. The background step uses
 * the stored risk packages, a stored browser state and the cached browser links. From these it
 * decides whether the result is secure and which browser package and download URL the page should
 * offer. When a risk package exists, it also rebuilds the risk rows. onPostExecute then shows
 * either the secure layout or the risk list.
 */
package ellanix;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class SafeUrlLoadTask extends AsyncTask<Void, Void, Void> {
    final SafeUrlPage owner;

    SafeUrlLoadTask(SafeUrlPage page) {
        owner = page;
    }

    @Override
    protected void onPreExecute() {
        owner.loadingView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadData(params);
    }

    protected Void loadData(Void... params) {
        List<String> safeUrlFailedList = SafeUrlStore.loadRiskPackages(owner.activity);
        int state = SafeUrlStore.loadBrowserState(owner.activity);
        //获取缓存的browserLink
        owner.browserLinks = SafeUrlLookup.loadBrowserLinks(owner.activity);
        List browserSet = null;
        // The cases are checked in order. A stored risk package makes the result insecure and
        // loads that package's risk items. Otherwise, state 1 is insecure, uses the default
        // browser, and resets the state. Any other state is secure. State 0 offers the default
        // browser download. Other states take the first cached link key that isCandidateBrowser
        // accepts, in the map's iteration order.
        if (safeUrlFailedList != null && !safeUrlFailedList.isEmpty()) {
            owner.isSecure = false;
            owner.browserPackage = safeUrlFailedList.get(0);
            browserSet = owner.loadRiskItems(owner.browserPackage);
        } else if (state == 1) {
            owner.isSecure = false;
            owner.browserPackage = "com.baidu.searchbox";
            SafeUrlStore.resetBrowserState(owner.activity);
        } else {
            owner.isSecure = true;
            if (state == 0) {
                owner.browserPackage = "com.baidu.searchbox";
                owner.downloadUrl = "http://dl.ops.baidu.com/baidusearch_AndroidPhone_1009349m.apk";
                owner.needDownload = true;
            } else if (owner.browserLinks != null && !owner.browserLinks.isEmpty()) {
                for (String browserPkg : owner.browserLinks.keySet()) {
                    if (owner.isCandidateBrowser(browserPkg)) {
                        owner.browserPackage = browserPkg;
                        owner.downloadUrl = owner.browserLinks.get(browserPkg);
                        owner.needDownload = true;
                        break;
                    }
                }
            }
        }
        // Fallback for a secure result with no browser chosen. needDownload keeps its previous
        // value here.
        if (owner.isSecure && TextUtils.isEmpty(owner.browserPackage)) {
            owner.browserPackage = "com.baidu.searchbox";
            owner.downloadUrl = "http://dl.ops.baidu.com/baidusearch_AndroidPhone_1009349m.apk";
        }
        // Only the risk-package case sets browserSet, so the other cases keep the page's current
        // risk items. This rebuild runs on the background thread.
        if (browserSet != null) {
            owner.riskItems = new ArrayList<>(browserSet);

            owner.updateItemData();
            owner.updateHeaderData();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    protected void showResult(Void result) {
        owner.loadingView.setVisibility(View.GONE);

        if (owner.isSecure) {
            // 没有漏洞,需要展示检测通过的ui
            owner.riskLayout.setVisibility(View.GONE);
            owner.secureLayout.setVisibility(View.VISIBLE);
            StatsReporter.getInstance(owner.activity).reportCount("ps", "bsrs", Integer.valueOf(1));
            owner.emptyView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.GONE);

            owner.showSecureResult();
        } else {
            // The empty view is shown before the data is set, so it stays visible if the adapter
            // ends up empty.
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
            owner.adapter.setData(owner.itemData);
            if (owner.adapter.isEmpty()) {
                // 如果当前列表为空，依然显示progress bar
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.listView.setVisibility(View.GONE);
            } else {
                if (owner.listView.getAdapter() == null) {
                    // 如果原本就展示了列表，不需要重新setAdapter
                    owner.listView.setAdapter(owner.adapter);
                    owner.listView.setOnHeaderUpdateListener(owner.adapter);
                }
                owner.emptyView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
            }

            // The receiver is registered only on this insecure path. The stored state is then
            // reset so that the state 1 case is not taken again on the next load.
            BroadcastHelper.registerReceiver(owner.activity, owner.safeUrlReceiver,
                    new IntentFilter("com.daldato.optimizer.action.SAFEURL_NOTIFY_DATA"));
            SafeUrlStore.markResultShown(owner.activity);
            SafeUrlStore.resetBrowserState(owner.activity);
        }
        super.onPostExecute(result);
    }
}
