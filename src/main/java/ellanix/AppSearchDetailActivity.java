/*
 * Shows the detail screen for one app search result and drives its download, install and launch.
 * configItem and pkgName feed getDownloadInfo, which builds the download record the base class
 * tracks. The base class then calls the onDownload and onInstall hooks below, which repaint the
 * progress bar. loadDetail asks DetailRequester for the description and screenshots, and onResult
 * posts message 1 or 2 to the handler, where handleAsyncMessage turns it into view updates. Clicks
 * on the progress bar and the two buttons go through downloadOrOpen and openOrDownload, which
 * install a saved file, start an external store app, or request a download.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.DxProgressBar;
import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;
import com.daldato.optimizer.module.appmanager.appssearch.view.HorizontalListView;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DxRevealButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSearchDetailActivity extends BaseDetailActivity implements
        View.OnClickListener, ActionCallback, ItemListener, ActivityHook, DataCallback {

    private TextView descriptionView;
    private HorizontalListView listView;
    private LinearLayout buttonLayout;
    private DxProgressBar downloadProgressBar;
    private DxRevealButton downloadButton;
    private DxRevealButton launchButton;
    private DXEmptyView emptyView;
    private DXLoadingInside loadingView;
    private RelativeLayout detailLayout;

    private ImageLoader imageLoader;
    private Intent launchIntent;

    /**
     * loadDetail reads configItem.id and configItem.source without a null check, and onCreate runs
     * it, so configItem must be set before onCreate. getDownloadInfo and getAppName tolerate null.
     */
    public AppsSearchConfigItem configItem;
    public String pkgName;
    /**
     * When true, a progress-bar click on an app that is not installed goes straight to
     * openOrDownload. updateButtonState also shows the two-button layout instead of the bar when
     * no saved file exists.
     */
    public boolean autoDownload = false;
    /**
     * Created on the first showSnapshotList call and reused after that.
     * DetailListItemClickListener reads its items by position.
     */
    SnapshotAdapter adapter;
    /**
     * Set by DownloadListener2 while the store package download runs. DialogCancelListener checks
     * it to decide whether to show its toast.
     */
    boolean downloading;

    /**
     * Holds the dialog from the latest showProgressDialog(true) call, so that a later
     * showProgressDialog(false) can cancel it.
     */
    private LoadingDialog progressDialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before loadDetail so onAppEvent sees package changes for the whole life of
        // the screen. onDestroy removes it again.
        AppInfoManager.getInstance(this).addListener(this);
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume, so coming back without a connection replaces the spinner
        // with the tap-to-retry empty view.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            hideLoading();
            showEmptyView();
        }
    }

    @Override
    protected void onDestroy() {
        AppInfoManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onAppEvent(AppEvent event) {
        // Change types 2 and 4 let the intent saved in openOrDownload fire once the store package
        // appears. Types 2 and 3 on this screen's own package refresh the button. Posting through
        // downloadProgressBar runs onStateChanged on that view's UI thread.
        if (event instanceof AppChangeEvent) {
            AppChangeEvent appChangeEvent = (AppChangeEvent) event;
            if (appChangeEvent.type == 2
                    || appChangeEvent.type == 4) {
                launchAfterInstall(appChangeEvent);
            }

            if (appChangeEvent.packageName.equals(downloadInfo.pkgName)) {
                if (appChangeEvent.type == 2) {
                    downloadProgressBar.post(new ProgressStateRunnable(this));
                } else if (appChangeEvent.type == 3) {
                    downloadProgressBar.post(new FinishStateRunnable(this));
                }
            }
        }
    }

    private void launchAfterInstall(AppChangeEvent appChangeEvent) {
        if (appChangeEvent == null) {
            return;
        }

        // Only a change to the fixed store package matters here. openOrDownload stored
        // launchIntent just before it requested that package's download. The intent is started
        // only if something can resolve it, but the count is reported either way.
        if (appChangeEvent.packageName.equals("com.baidu.appsearch")) {
            if ((launchIntent != null)
                    && IntentUtil.isIntentAvailable(this,
                            launchIntent)) {
                startActivity(launchIntent);
            }
            StatsReporter.getInstance(this)
                    .reportCount("am_as",
                            "as_d_if", Integer.valueOf(1));
        }
    }

    @Override
    public void onClick(View view) {
        // States 1, 7 and 2 are the same set that onStateChanged and the download button treat as
        // showing progress. A click in these states removes the task and returns the package name
        // to the caller instead of starting anything.
        if (view == downloadProgressBar) {
            if (downloadState == 1
                    || downloadState == 7
                    || downloadState == 2) {

                returnResultToCaller();
            } else {
                // In any other state, an installed and enabled app is launched and the screen
                // closes. An installed but disabled app only gets a toast. A missing app goes to
                // downloadOrOpen, where autoDownload picks the path.
                if (PackageHelper.isInstalled(this, downloadInfo.pkgName)) {
                    if (PackageHelper.isAppEnabled(this, downloadInfo.pkgName)) {
                        launchAppAndFinish();
                    } else {
                        AppContextHolder.showToast(R.string.appsearch_app_disabled, Toast.LENGTH_SHORT);
                    }
                } else {
                    downloadOrOpen(autoDownload);
                }
            }
        } else if (view == emptyView.getImageView()) {
            loadDetail();
        } else if (view == detailLayout.getTag()) {
            hideDetailLayout();
            loadDetail();
        } else if (view == downloadButton) {
            // The download button ignores clicks in the same three states. Otherwise it forces the
            // direct-download branch by passing false.
            if (downloadState == 1
                    || downloadState == 2
                    || downloadState == 7) {
                // Do nothing...
            } else {
                downloadOrOpen(false);
            }
        } else if (view == launchButton) {
            // Tries the store path first, then reports a count keyed by this app's package.
            openOrDownload();
            StatsReporter.getInstance(this)
                    .reportCount("as_d_hdc",
                            downloadInfo.pkgName, Integer.valueOf(1));
        }
    }

    @Override
    protected DownloadInfo getDownloadInfo() {
        // Returns null while configItem is null. Otherwise configItem builds the record for
        // pkgName.
        return configItem == null ? null : configItem
                .createDownloadInfo(pkgName);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.apps_search_detail);

        // The title comes from configItem.appName, or is null when no item is set.
        ActionBarUtils.setup(this, R.id.titlebar, getAppName(), this);

        handler = new UiHandler(this);

        // This loader, with its default icon, is the one passed to the snapshot adapter. The cover
        // icon below uses a separate loader.
        imageLoader = new ImageLoader(this, R.drawable.appsearch_default_icon);

        ImageView curCover = (ImageView) findViewById(R.id.cur_cover);
        TextView appNameView = (TextView) findViewById(R.id.app_name);
        TextView appSizeView = (TextView) findViewById(R.id.appsearch_app_size);
        TextView appVerView = (TextView) findViewById(R.id.appsearch_app_version);

        // When there is no download record, every header field is skipped and keeps its layout
        // default.
        if (downloadInfo != null) {
            if (!TextUtils.isEmpty(downloadInfo.iconUrl)) {
                ImageLoader imageLoader = new ImageLoader(this);
                imageLoader.loadImage(downloadInfo.iconUrl, curCover);
            }

            appNameView.setText(downloadInfo.appName);
            appSizeView.setText(getString(R.string.appsearch_detail_size,
                    SizeFormatter3.formatSize(downloadInfo.apkSize)));
            if (TextUtils.isEmpty(downloadInfo.versionName)) {
                appVerView.setVisibility(View.GONE);
            } else {
                // Only the trimmed part after the first colon is shown. For example, "Version:
                // 2.1" becomes "2.1".
                appVerView.setText(getString(R.string.appsearch_detail_version, downloadInfo.versionName.split(":")[1]
                        .trim()));
            }
        }

        descriptionView = (TextView) findViewById(R.id.description);

        downloadProgressBar = (DxProgressBar) findViewById(R.id.download);
        downloadProgressBar.setOnClickListener(this);

        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);

        downloadButton = (DxRevealButton) findViewById(R.id.download_cur);
        downloadButton.setOnClickListener(this);

        launchButton = (DxRevealButton) findViewById(R.id.launch_cur);
        launchButton.setOnClickListener(this);

        listView = (HorizontalListView) findViewById(R.id.snapshot_list);
        listView.setOnItemClickListener(new DetailListItemClickListener(this));

        emptyView = (DXEmptyView) findViewById(R.id.detail_empty_view);
        emptyView.setEmptyInfo(R.drawable.appsearch_empty_image, R.string.appsearch_empty_tip);
        emptyView.setOnClickListener(this);

        detailLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // The description child is stored as the layout's tag so that onClick can recognise it.
        // Clicking it hides the layout and reloads the detail.
        View detailTag = detailLayout.findViewById(R.id.appsearch_description);
        detailTag.setOnClickListener(this);
        detailLayout.setTag(detailTag);

        loadingView = (DXLoadingInside) findViewById(R.id.detail_loading_view);
    }

    @Override
    protected void onStateChanged() {
        // States 1, 7 and 2 show the live percentage. Every other state falls back to
        // updateButtonState's open or download label.
        if (downloadState == 1
                || downloadState == 7
                || downloadState == 2) {
            resetDownloadProgress();
        } else {
            updateButtonState();
        }
    }

    @Override
    protected void onDownloadWaiting() {
        resetDownloadProgress();
    }

    @Override
    protected void onDownloadRunning() {
        resetDownloadProgress();
    }

    @Override
    protected void onDownloadIdle() {
        updateButtonState();
    }

    @Override
    protected void onInstalling() {
        // Progress is pinned at full and the bar is disabled, so taps are ignored until the
        // install ends.
        downloadProgressBar.setProgress(100);
        downloadProgressBar
                .setProgressTextVisible(false);
        downloadProgressBar
                .setText(getString(R.string.appsearch_installing));
        downloadProgressBar.setEnabled(false);
    }

    @Override
    protected void onInstallFinished(boolean isInstantlyInstall) {
        // An instant install opens the app and closes the screen. Otherwise only the button is
        // relabelled.
        if (isInstantlyInstall) {
            launchAppAndFinish();
        } else {
            updateButtonState();
        }
    }

    @Override
    protected void onDownloadFailed(String fileName) {
        // Reports configItem's package and source under the download failure event name.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("as_ap", configItem.pkgName);
            object.put("as_af", configItem.source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.getInstance(this).reportJson("am_dlf", object);
    }

    private String getAppName() {
        return configItem == null ? null : configItem.appName;
    }

    /**
     * Resets the bar to a full, enabled button without percentage text, then picks the label. The
     * label is open if the app is installed, and download if the saved file exists or autoDownload
     * is off. Otherwise the bar is swapped for the two-button layout.
     */
    private void updateButtonState() {
        downloadProgressBar.setProgress(100);
        downloadProgressBar.setEnabled(true);
        downloadProgressBar
                .setProgressTextVisible(false);
        setDownloadLayoutVisible(false);

        if (PackageHelper.isInstalled(this, downloadInfo.pkgName)) {
            downloadProgressBar.setText(getResources().getString(
                    R.string.appsearch_open));
        } else if (new File(downloadInfo.buildFilePath()).exists()) {
            downloadProgressBar.setText(getResources().getString(R.string.appsearch_download));
        } else if (!autoDownload) {
            downloadProgressBar.setText(getResources().getString(R.string.appsearch_download));
        } else {
            setDownloadLayoutVisible(true);
        }
    }

    /**
     * Passing true hides the progress bar and shows buttonLayout, and false does the reverse, so
     * only one of the two is visible at a time.
     */
    private void setDownloadLayoutVisible(boolean progreeBarVisible) {
        downloadProgressBar
                .setVisibility(progreeBarVisible ? View.GONE : View.VISIBLE);
        buttonLayout
                .setVisibility(progreeBarVisible ? View.VISIBLE : View.GONE);
    }

    private void resetDownloadProgress() {
        // Shows the base class's downloadProgress with its percentage text. The bar stays enabled
        // so a tap can reach the branch in onClick that removes the task.
        downloadProgressBar.setProgress(downloadProgress);
        downloadProgressBar.setProgressTextVisible(true);
        downloadProgressBar
                .setText(getResources().getString(R.string.nf_net_flow_monitor_over_alarm_activity_04a7));
        downloadProgressBar.setEnabled(true);
    }

    private void hideEmptyView() {
        // isShown also requires every ancestor to be visible. These helpers therefore change
        // visibility only when the on-screen result would differ.
        if (emptyView.isShown()) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (!emptyView.isShown()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (!loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showDetailLayout() {
        detailLayout.setVisibility(View.VISIBLE);
    }

    private void hideDetailLayout() {
        detailLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter is built once, then reattached and refilled on each call. Automatic image
     * loading is switched on only on Wi-Fi, and items that are not loaded are fetched on tap by
     * DetailListItemClickListener. A null list, as passed by resetDetail, gives null items.
     */
    private void showSnapshotList(List urls) {
        List<ScreenshotItem> items = convertToItems(urls);

        if (adapter == null) {
            adapter = new SnapshotAdapter(
                    this, imageLoader, items);
        }
        listView.setAdapter(adapter);
        adapter.setLoadImages(NetworkUtils2.isWifi(this));

        adapter.setItems(items);
    }

    private List convertToItems(List urls) {
        List result = null;
        if (urls != null) {
            result = new ArrayList(urls.size());
            // The loop body is empty. The update clause wraps each URL string in a ScreenshotItem,
            // so the result keeps the input order and size.
            for (Iterator iterator = urls.iterator(); iterator.hasNext(); result
                    .add(new ScreenshotItem((String) iterator.next())) ) {
            }
        }

        return result;
    }

    private void setDescription(String description) {
        // Empty or null text is ignored and the view keeps what it showed before. Non-empty text
        // is parsed as HTML.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(Html.fromHtml(description));
        }
    }

    private void downloadOrOpen(boolean download) {
        String fileName = downloadInfo.buildFilePath();
        File file = new File(fileName);
        // A saved file is installed only if the record's URL still equals configItem's download
        // URL, so a file from a different link is not reused. Otherwise true goes to
        // openOrDownload, and false hides the buttons and asks for confirmation.
        if (file.exists() && downloadInfo.apkUrl.equals(configItem.downloadUrl)) {
            installPackage(fileName);
        } else if (download) {
            openOrDownload();
        } else {
            setDownloadLayoutVisible(false);
            requestDownload();
        }
    }

    private void openOrDownload() {
        // When a compatible store app is present, its launch intent for configItem is started if
        // it resolves. Otherwise the same intent is kept in launchIntent for launchAfterInstall,
        // the store package itself is downloaded, and DownloadListener2 tracks that download.
        if (hasCompatibleHost()) {
            if (configItem != null) {
                Intent intent = AppLauncherHelper.getInstance(this).getLaunchIntent(configItem);
                if (intent != null) {
                    if (IntentUtil.isIntentAvailable(this, intent)) {
                        startActivity(intent);
                        StatsReporter.getInstance(this).reportCount("am_as",
                                "as_d_hd", Integer.valueOf(1));
                    }
                }
            }
        } else {
            // 启动下载
            AppLauncherHelper launcher = AppLauncherHelper.getInstance(this);
            launchIntent = launcher.getLaunchIntent(configItem);
            launcher.download(this, buildDownloadInfo(), new DownloadListener2(this));
        }
    }

    /**
     * Checks two store packages against fixed minimum version codes. If the second is installed
     * above its threshold, its enabled state alone decides the result. Otherwise the first
     * package's result stands.
     */
    private boolean hasCompatibleHost() {
        AppInfo info1 = AppInfoManager.getInstance(this)
                .getAppInfo("com.baidu.appsearch");

        boolean result = false;
        if (info1 != null && info1.getVersionCode() > 16782633) {
            result = PackageHelper.isAppEnabled(this, "com.baidu.appsearch");
        }

        AppInfo info2 = AppInfoManager.getInstance(this)
                .getAppInfo("com.dragon.android.pandaspace");
        if (info2 == null || info2.getVersionCode() <= 16785162) {
            return result;
        }
        return PackageHelper.isAppEnabled(this, "com.dragon.android.pandaspace");
    }

    /**
     * Describes the fixed store package to download, with project set to this screen's pkgName.
     * DialogCancelListener calls this again to name the task it removes.
     */
    final DownloadInfo buildDownloadInfo() {
        DownloadInfo info = new DownloadInfo();
        info.project = pkgName;
        info.pkgName = "com.baidu.appsearch";
        info.appName = getResources().getString(R.string.appsearch_store_name);
        info.versionCode = 16785259;
        info.versionName = "6.3.1";
        info.apkSize = 6297462L;
        info.apkUrl = "https://dl.example/appsearch/apk";
        info.iconUrl = "http://dl.example/appsearch/icon";
        info.savePath = StoragePaths.apkDownloadDir;
        return info;
    }

    private void requestDownload() {
        DownloadFinishCallback callback = new DownloadFinishCallback(
                this);
        // Whether and how to confirm depends on the apk size and the current state.
        // DownloadFinishCallback.onConfirmed starts the download.
        DownloadHelper.confirmDownloadByState(this, downloadInfo.apkSize, downloadState, callback);
    }

    final void launchAppAndFinish() {
        PackageHelper.launchApp(this, downloadInfo.pkgName);
        finish();
    }

    private void returnResultToCaller() {
        downloadManager.removeTask(downloadInfo);
        // The screen stays open. Disabling the bar stops further taps from firing onClick.
        downloadProgressBar.setEnabled(false);
        setResult(1000, new Intent().putExtra("extra.pkg", downloadInfo.pkgName));
    }

    private void installPackage(String fileName) {
        // A dialog that cannot be cancelled covers the install. The install runs on InstallThread
        // with the application context, and the thread dismisses the dialog.
        LoadingDialog dialog = new LoadingDialog(this,
                R.string.appsearch_installing);

        dialog.show();
        dialog.setCancelable(false);

        Context applicationContext = getApplicationContext();

        new InstallThread(this, applicationContext, fileName, dialog).start();
    }

    private void handleAsyncMessage(Message msg) {
        super.handleMessage(msg);

        // Messages that arrive after finish() are dropped. Message 1 applies the description and
        // screenshots that onResult parsed into configItem. Message 2 shows detailLayout so the
        // user can tap the description to retry.
        if (isFinishing()) {
            return;
        }

        switch (msg.what) {
        // loadDetail成功
        case 1:
            hideLoading();
            setDescription(configItem.updateDesc);
            showSnapshotList(configItem.snapShotList);
            break;

        // loadDetail失败
        case 2:
            hideLoading();
            showDetailLayout();
            break;

        default:
            break;
        }
    }

    private void resetDetail() {
        showSnapshotList(null);
        setDescription("");
    }

    private void loadDetail() {
        // With a network, clears old results, shows the spinner and requests detail for
        // configItem.id at a fixed 480*800 size. One specific source string sets the fromHaina
        // flag. The reply comes back through onResult. Without a network, the empty view and a
        // toast appear instead.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            resetDetail();
            hideEmptyView();
            showLoading();

            boolean fromHaina = "haina".equals(configItem.source) ? true : false;
            DetailRequester.getInstance().requestDetail(this, configItem.id, "480*800", configItem.source, fromHaina, this);
        } else {
            showEmptyView();
            ToastUtil.showToast(this, R.string.toolbox_topic_empty, Toast.LENGTH_SHORT);
        }
    }

    void loadSnapshotImage(ScreenshotItem item, View itemView) {
        // Items without a URL are skipped. IconLoadCallback holds itemView weakly and marks the
        // item loaded on success.
        if (TextUtils.isEmpty(item.getUrl())) {
            return;
        }

        ImageLoaderHelper.loadImage(this, item.getUrl(),
                (ImageView) itemView.findViewById(R.id.item_image),
                new IconLoadCallback(itemView, item));
    }

    @Override
    public void onResult(String result, boolean success) {
        if (success) {
            // parseDetail fills configItem before message 1 is sent, so the handler reads the new
            // updateDesc and snapShotList.
            InstallRecorder.parseDetail(result, configItem);
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void handleMessage(Message message) {
        handleAsyncMessage(message);
    }

    void showProgressDialog(boolean show) {
        // true always creates a new cancelable dialog. false cancels the one being shown, and
        // because cancel() fires the cancel listener, DialogCancelListener runs then too and
        // removes the store download task.
        if (show) {
            progressDialog = new LoadingDialog(this, getResources()
                    .getString(R.string.appsearch_waiting));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(
                    new DialogCancelListener(this));
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
