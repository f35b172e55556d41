/*
 * Screen that downloads a plugin, loads it, and hands over to the subclass. onCreate looks up the
 * descriptor and builds the views, and the progress bar doubles as the start/cancel button.
 * onResume either goes straight to loading a plugin that is already present, or refreshes the
 * download record and the button. Download events come back through ActivityProgressListener as
 * messages to uiHandler, which set state and progressValue and call the package-private callbacks
 * here. Loading runs on a background thread in PluginLoadRunnable: failure returns through the
 * handler, and success calls onReadyToInstall.
 */
package ellanix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.ui.view.AutoScaleImageView;
import com.daldato.common.ui.view.DxProgressBar;

/**
 * Base activity for plugin download flow.
 */
public abstract class PluginDownloadActivity extends BaseActivity implements View.OnClickListener, ActionCallback {
    /**
     * Descriptor of the plugin named by getPluginPackage; loadPluginInfo re-reads it, and so does
     * PluginLoadRunnable on a background thread.
     */
    PluginInfo2 plugin;
    PluginManager2 pluginManager;
    DownloadManager installer;
    /**
     * Download record passed to startDownload and updateProjectOf: either an existing task for the
     * same URL or a fresh one built from the descriptor.
     */
    DownloadInfo pluginInfo;

    private DxProgressBar progressBar;
    private TextView titleView;
    private TextView summaryView;
    private AutoScaleImageView iconView;

    /**
     * True while this screen drives a download. Progress callbacks only touch the UI while it is
     * set, and clearing it ends the code-13 polling in ActivityMessageHandler.
     */
    boolean downloading = false;
    /**
     * Set while background loading runs; onBackPressed ignores the key until showErrorAndReset
     * clears it.
     */
    private boolean busy = false;
    /**
     * Last download state, from the listener or the stored task; it is -1 until one arrives, and
     * several branches treat the value 4 specially.
     */
    int state = -1;
    int progressValue;
    /**
     * Set once in onCreate from isPluginInstalled. It picks the "u"-prefixed stats events, the
     * idle button text, and error message 16 rather than 15 when loading fails.
     */
    public boolean autoDownload = false;

    private LoadingDialog progressDialog;

    final DownloadListener downloadListener = new ActivityProgressListener(this);
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the activity.
     */
    Handler uiHandler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent() == null) {
            this.finish();
            return;
        }

        this.pluginManager = PluginManager2.getInstance(this);
        this.installer = ConfigManager.getDownloadManager(this);
        String packageName = this.getPluginPackage();
        // Nothing in this class assigns this flag again, so it keeps the installed status seen at
        // start.
        this.autoDownload = this.pluginManager.isPluginInstalled(packageName);
        PluginInfo2 info = this.pluginManager.getPluginDescriptor(packageName);
        this.plugin = info;
        // A missing descriptor ends the screen with a toast that formats plugin_name into the
        // update-host message.
        if (info == null) {
            this.finish();
            ToastUtil.showToast(this,
                    String.format(this.getString(R.string.plugin_version_low_update_hostapp_toast),
                    this.getString(R.string.plugin_name)),
                    Toast.LENGTH_LONG);
            return;
        }

        if (autoDownload) {
            PluginStatsReporter.reportJsonEvent(this, "p2_ug", info.packageName, info.version);
        } else {
            PluginStatsReporter.reportJsonEvent(this, "p2_g", info.packageName, info.version);
        }

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.plugin_download_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, this.getNavbarId(), this);

        titleView = (TextView) findViewById(R.id.plugin_title);
        titleView.setText(this.getTitleResId());

        summaryView = (TextView) findViewById(R.id.plugin_summary);
        summaryView.setText(this.getSummaryResId());

        progressBar = (DxProgressBar) findViewById(R.id.photo_progress_bar);
        progressBar.setOnClickListener(this);

        iconView = (AutoScaleImageView) findViewById(R.id.plugin_icon);
        iconView.setImageResource(this.getIconResId());
    }

    /**
     * The URL argument is not used. A finished download moves on to loading only while downloading
     * is still set, so a download cancelled mid-flight stays cancelled.
     */
    void resumeDownload(String pkg) {
        if (downloading) {
            showDownloadDialog();
        }
    }

    private void updateProgressUi() {
        progressBar.setProgress(progressValue);
        progressBar.setProgressTextVisible(true);
        progressBar.setText(this.getResources().getString(R.string.cancel));
    }

    final void loadPluginInfo() {
        String pkgName = this.getPluginPackage();
        plugin = pluginManager.getPluginDescriptor(pkgName);
        if (plugin == null) {
            this.finish();
            ToastUtil.showToast(this,
                    String.format(this.getString(R.string.plugin_version_low_update_hostapp_toast),
                    this.getString(R.string.plugin_name)),
                    Toast.LENGTH_LONG);
            return;
        }

        DownloadInfoOut info = installer.getTask("pluginV2", pkgName);
        if (info != null) {
            if (info.apkUrl.equals(plugin.url)) {
                state = info.state;
                progressValue = DownloadHelper.calcPercent(info.apkSize, info.downloadedSize);
                pluginInfo = info;
                return;
            }
            pluginInfo = pluginManager.toDownloadInfo(plugin);
            return;
        }
        pluginInfo = pluginManager.toDownloadInfo(plugin);
    }

    /**
     * Returns the screen to idle: clears downloading, reloads the record, hides the loading
     * dialog, and shows a full bar with the update or new-download text; busy is not touched.
     */
    private void resetUi() {
        downloading = false;
        loadPluginInfo();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressBar.setText(this.getResources().getString(this.getStatusText(autoDownload)));
        progressBar.setProgressTextVisible(false);
        progressBar.setProgress(100);
    }

    private int getStatusText(boolean installed) {
        if (installed) return R.string.update;
        else return R.string.plugin_download_summary_new;
    }

    /**
     * Both progress callbacks redraw only while downloading, so messages that arrive late after a
     * cancel leave the idle button alone.
     */
    final void onProgressStarted() {
        if (downloading) updateProgressUi();
    }

    final void onProgressUpdated() {
        if (downloading) updateProgressUi();
    }

    /**
     * A failure in state 4 is silent here, just as ActivityProgressListener skips the stats report
     * for that state.
     */
    final void onDownloadError() {
        if (state != 4) {
            ToastUtil.showToast(this, String.format(this.getString(R.string.plugin_version_low_update_hostapp_toast), this.getString(R.string.plugin_download_error)), Toast.LENGTH_LONG);
            this.resetUi();
        }
    }

    @Override
    public void onClick(View v) {
        // The bar is a toggle. While downloading, a tap cancels, or goes straight to loading if
        // the plugin now counts as installed. Otherwise a tap starts the flow.
        if (v == this.progressBar) {
            if (downloading) {
                downloading = false;
                if (this.isInstalled()) {
                    showDownloadDialog();
                    return;
                }
                cancelDownload();
                if (autoDownload) {
                    PluginStatsReporter.reportJsonEvent(this, "p2_udc", plugin.packageName, plugin.version);
                } else {
                    PluginStatsReporter.reportJsonEvent(this, "p2_dc", plugin.packageName, plugin.version);
                }
                return;
            }
            this.startDownload();
        }
    }

    /**
     * Clears busy so the back key works again, shows the error inside the update-host toast text,
     * and resets the screen.
     */
    void showErrorAndReset(int errorMsgId) {
        busy = false;
        ToastUtil.showToast(this, String.format(this.getString(R.string.plugin_version_low_update_hostapp_toast), this.getString(errorMsgId)), Toast.LENGTH_LONG);
        this.resetUi();
    }

    /**
     * A plugin counts as installed if the manager has a non-empty path for the package, or else if
     * isPluginPresent returns true.
     */
    final boolean isInstalled() {
        if (!TextUtils.isEmpty(pluginManager.getPluginPath(plugin.packageName))) return true;
        else return pluginManager.isPluginPresent(plugin.packageName);
    }

    /**
     * Called only from checkNetworkAndRun. The download starts only if the user confirms, when
     * AdConfirmClickListener calls callback.onConfirm.
     */
    private void showAdDialog(Context context, long size, DownloadCallback callback) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.alert);
        builder.setMessage(context.getString(R.string.ad_flow_tip, SizeFormatter3.formatSize(size)));
        builder.setPositiveButton(R.string.ok_bt, new AdConfirmClickListener(this, callback));
        builder.setNegativeButton(R.string.cancel, new AdCancelClickListener(this));
        builder.show();
        PluginStatsReporter.reportStart(this, "p2_ad");
    }

    /**
     * Guards run in order. Network type -1 and a missing SD card each show a toast and stop.
     * Network type 4 with isMobileDataAllowed true shows the size dialog when allowPopup is set.
     * Every other case runs the callback at once.
     */
    private void checkNetworkAndRun(Context context, long size, boolean allowPopup, DownloadCallback callback) {
        int networkType = NetworkUtils2.getNetworkType(context);
        if (networkType == -1) {
            ToastUtil.showToastRes(context, R.string.network_has_gone, Toast.LENGTH_SHORT);
            return;
        }
        if (!StorageUtil.isSdcardAvailable()) {
            ToastUtil.showToastRes(context, R.string.no_sdcard, Toast.LENGTH_SHORT);
            return;
        }
        if (allowPopup && networkType == 4 && DownloadHelper.isMobileDataAllowed(context)) {
            showAdDialog(context, size, callback);
            return;
        }
        callback.onConfirm();
    }

    /**
     * An installed plugin skips the download and goes to loading; otherwise the apkSize from
     * pluginInfo is passed to the checks.
     */
    private void startDownload() {
        if (this.isInstalled()) {
            showDownloadDialog();
        } else {
            checkNetworkAndRun(this, pluginInfo.apkSize, true, new DownloadConfirmCallback(this));
        }
    }

    /**
     * Sets busy and shows one reused, non-cancelable loading dialog, then loads the plugin off the
     * main thread. The outcome arrives as onReadyToInstall or as message 15 or 16.
     */
    final void showDownloadDialog() {
        busy = true;
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, this.getString(R.string.uninstall_processing));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        TaskExecutor.getInstance().executeBkg(new PluginLoadRunnable(this));
    }

    /**
     * Passes the record to updateProjectOf and redraws the idle button; the caller has already
     * cleared downloading.
     */
    private void cancelDownload() {
        installer.updateProjectOf(pluginInfo);
        progressBar.setProgress(100);
        progressBar.setProgressTextVisible(false);
        progressBar.setText(this.getResources().getString(this.getStatusText(autoDownload)));
    }

    /**
     * On success the plugin is marked used, the screen closes, and the recorded codes are cleared.
     * On failure, message 17 shows an error and the codes are reported.
     */
    public void onDownloadResult(boolean result) {
        if (result) {
            BoxPluginPrefs.markPluginUsed(this, plugin.packageName);
            this.finish();
            PluginUtils.clearCodes();
        } else {
            uiHandler.sendEmptyMessage(17);
            PluginUtils.reportCodes(this, "p2_jc", "p2_e");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pkgName = this.getPluginPackage();
        // A plugin that has a stored path and was installed at start goes straight to loading;
        // anything else resets the button from the current download record.
        if (!TextUtils.isEmpty(pluginManager.getPluginPath(pkgName)) && autoDownload) {
            showDownloadDialog();
        } else {
            resetUi();
        }
    }

    @Override
    protected void onStop() {
        // The loading dialog is hidden whenever the activity stops, even if loading is still
        // running.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing while background loading is running.
        if (busy) return;

        // Leaving mid-download clears the flag at once, which ends any code-13 poll, and calls
        // updateProjectOf unless state is 4. It then asks for confirmation: OK finishes through
        // ExitClickListener, and Cancel resumes through RetryClickListener3.
        if (downloading) {
            downloading = false;
            if (state != 4) installer.updateProjectOf(pluginInfo);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(this.getString(R.string.exit_download_title));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok_bt, new ExitClickListener(this));
            builder.setNegativeButton(R.string.cancel, new RetryClickListener3(this));
            builder.show();
            PluginStatsReporter.reportStart(this, "p2_bd");
        } else {
            this.finish();
        }
    }

    @Override
    public void onFinish() {
        // The title bar's finish action behaves exactly like the back key.
        this.onBackPressed();
    }

    /**
     * Subclasses supply the package name, title bar id, text and icon resources, and
     * onReadyToInstall, which PluginLoadRunnable calls on its background thread once the plugin
     * has loaded.
     */
    protected abstract String getPluginPackage();
    protected abstract int getNavbarId();
    protected abstract int getTitleResId();
    protected abstract int getSummaryResId();
    protected abstract int getIconResId();
    protected abstract void onReadyToInstall();
}
