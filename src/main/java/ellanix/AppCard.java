/*
 * Shows one recommended app as a card with an install button and drives its download and install.
 * The constructor copies the app fields from the bean; bindView fills the views, builds a download
 * task, adopts a matching task the download manager already knows, then registers for install
 * broadcasts and app change events. Download callbacks from DownloadListener3 and app events are
 * posted to handler as messages 10 to 13, and handleMessage updates status, progressPercent and
 * the button from them. status and progressPercent are also read and set through
 * AppCardProgressListener, while the helper classes read task2, logData and handler and call back
 * into the show methods. release unregisters the receiver and the app event listener.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.ui.view.DxProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCard extends BaseCard2 implements View.OnClickListener, ItemListener, ActivityHook, ExposureListener {
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private DxProgressBar progressBar;
    private TextView titleView;
    private TextView sizeView;

    /**
     * Set in bindView only when buildTask yields a task; the download methods below assume it is
     * set.
     */
    protected DownloadManager downloadManager;
    /**
     * Download task for this app; null when pkgName, appName or signature is empty. bindView may
     * replace it with the manager's existing task for the same package and URL.
     */
    protected DownloadInfo task2;
    /**
     * Last download state seen; -1 until bindView adopts an existing task or a state message
     * arrives. States 1 and 2 make a click cancel the task and the button show the launching text;
     * 6 lets handleClick install the finished file.
     */
    protected int status = -1;
    /**
     * Download progress in percent; the bar only shows it for values from 1 to 99.
     */
    protected int progressPercent;
    /**
     * Card id and package name, sent with each install and download stat event.
     */
    JSONObject logData;
    /**
     * Set by PreDownloadRunnable; picks which install-complete event onAppEvent reports.
     */
    boolean preDownloaded = false;

    Handler handler;

    private DownloadItem2 progressListener = new AppCardProgressListener(this);
    private final DownloadListener downloadListener = new DownloadListener3(this);

    String pkgName;
    String appName;
    String appVersion;
    long appSize;
    /**
     * Holds the bean's appUrl and becomes the task's apkUrl.
     */
    String signature;

    boolean autoDownload;
    /**
     * Lowest version code that counts as installed; 0 when the bean gives none.
     */
    int minVersion;
    /**
     * Chooses the branch in updateButtonState; values other than 0, 1 and 2 leave the button text
     * unchanged. isValid also treats 2 specially.
     */
    int installType;

    protected Spanned titleText;
    protected Spanned descText;
    protected String buttonText;
    protected String iconUrl;

    private BroadcastReceiver downloadReceiver = new InstallStatusReceiver(this);
    /**
     * Registration happens in bindView only when a task exists, so release checks this flag before
     * unregistering.
     */
    private boolean receiverRegistered = false;

    /**
     * cardId and a non-empty appVersionCode are parsed with Integer.parseInt, so both must be
     * decimal or a NumberFormatException ends construction. Title and content are parsed as HTML
     * and stay null when empty.
     */
    public AppCard(Context context, RecommendBaseBean data) {
        super(context, R.layout.recommend_card_digest_with_app);
        cardId = Integer.parseInt(data.cardId);
        isLocal = data.isLocalCard;
        cardType = data.cardType;
        if (!TextUtils.isEmpty(data.title)) {
            titleText = Html.fromHtml(data.title);
        }
        if (!TextUtils.isEmpty(data.content)) {
            descText = Html.fromHtml(data.content);
        }
        buttonText = data.buttonText;
        iconUrl = data.iconUrl;
        // Only download beans carry app data; for any other bean the app fields keep their
        // defaults and buildTask returns null.
        if (data instanceof DownloadRecommendBean) {
            DownloadRecommendBean bean = (DownloadRecommendBean) data;
            appName = bean.appName;
            appSize = bean.appSize;
            pkgName = bean.appPackage;
            appVersion = bean.appVersionName;
            String code = bean.appVersionCode;
            if (!TextUtils.isEmpty(code)) {
                minVersion = Integer.parseInt(code);
            }
            installType = bean.appInstallType;
            autoDownload = bean.appAutoDownload;
            signature = bean.appUrl;
        }

        // Reports the card's install settings once per construction; a JSON failure only skips
        // this report.
        JSONObject cardInfo = new JSONObject();
        try {
            cardInfo.put("card id", cardId);
            cardInfo.put("install type", installType);
            cardInfo.put("auto download", autoDownload);
            StatsReporter.getInstance(getContext()).report("re_card_app_info", cardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logData = new JSONObject();
        try {
            logData.put("id", cardId);
            logData.put("pkg", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are looked up only when v is non-null; the texts and button are set on every call.
     */
    @Override
    public void bindView(ViewGroup parent, View v) {
        if (v != null) {
            iconView = (ImageView) v.findViewById(R.id.app_icon);
            nameView = (TextView) v.findViewById(R.id.app_name);
            descView = (TextView) v.findViewById(R.id.app_desc);
            progressBar = (DxProgressBar) v.findViewById(R.id.progress_bar);
            titleView = (TextView) v.findViewById(R.id.app_slogan_title);
            sizeView = (TextView) v.findViewById(R.id.app_slogan_size);
            progressBar.setOnClickListener(this);
        }
        nameView.setText(titleText);
        descView.setText(descText);
        updateButtonState();
        titleView.setText(getContext().getString(R.string.recommend_card_app_version_title) + " " + appVersion);
        // Integer division truncates to whole megabytes: 5,767,168 bytes gives 5632, then 5,
        // before the unit string is appended.
        sizeView.setText(appSize / 1024 / 1024 + getContext().getString(R.string.recommend_card_app_size));
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader icon = new ImageLoader(getContext());
            icon.loadIcon(iconUrl, iconView);
        }


        // handler must exist before any listener or app event can post messages, so it is created
        // before listeners are added below.
        handler = new UiHandler(this);

        task2 = buildTask();
        if (task2 != null) {
            downloadManager = ConfigManager.getDownloadManager(getContext());
            DownloadInfoOut existingTask = downloadManager.getTask(task2.project, task2.pkgName);
            // An existing task is adopted only when its URL matches; otherwise status stays -1 and
            // the freshly built task is kept, so a changed URL starts over.
            if (existingTask != null && existingTask.apkUrl.equals(task2.apkUrl)) {
                status = existingTask.state;
                progressPercent = DownloadHelper.calcPercent(existingTask.apkSize, existingTask.downloadedSize);
                task2 = existingTask;
            }
            resetProgress();
            // Only tasks in states 1, 2 or 7 get the card's listener, so a task already under way
            // keeps reporting to this card.
            if (status == 2 || status == 7 || status == 1) {
                downloadManager.addListeners(task2, getDownloadListener());
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.daldato.optimizer.action.APK_INSTALL_BG_S");
            filter.addAction("com.daldato.optimizer.action.APK_INSTALL_BG_F");
            BroadcastHelper.registerInternalReceiver(getContext(), downloadReceiver, filter);
            receiverRegistered = true;

            AppInfoManager.getInstance(getContext()).addListener(this);

            setClickListener(this);
        }
    }

    /**
     * Sets only the button text, from the installed version. Type 0 uses isInstalledWithVersion;
     * types 1 and 2 show the update text when the installed version code is below minVersion, e.g.
     * installed 110 with minVersion 120 gives update, 120 gives installed. Not installed shows
     * buttonText.
     */
    private void updateButtonState() {
        switch (installType) {
            case 0:
                if (!isInstalledWithVersion(getContext(), pkgName, minVersion)) {
                    progressBar.setText(buttonText);
                } else {
                    progressBar.setText(getContext().getResources().getString(R.string.recommend_download_installed));
                }
                break;
            case 1:
                if (PackageHelper.isInstalled(getContext(), pkgName)) {
                    // -1 is the fallback passed to getVersionCode; it is below any minVersion of 0
                    // or more, so that case shows the update text.
                    int versionCode = PackageHelper.getVersionCode(getContext(), pkgName, -1);
                    if (versionCode < minVersion) {
                        progressBar.setText(getContext().getResources().getString(R.string.recommend_download_update));
                    } else if (versionCode >= minVersion) {
                        progressBar.setText(getContext().getResources().getString(R.string.recommend_download_installed));
                    }
                } else {
                    progressBar.setText(buttonText);
                }
                break;
            case 2:
                if (PackageHelper.isInstalled(getContext(), pkgName)) {
                    int versionCode = PackageHelper.getVersionCode(getContext(), pkgName, -1);
                    if (versionCode >= minVersion) {
                        progressBar.setText(getContext().getResources().getString(R.string.recommend_download_installed));
                    } else if (versionCode < minVersion) {
                        progressBar.setText(getContext().getResources().getString(R.string.recommend_download_update));
                    }
                } else {
                    progressBar.setText(buttonText);
                }
                break;
        }
    }

    /**
     * Returns the bar to a full, enabled state without progress text; states 1 and 2 keep the
     * launching text instead of the install-based text.
     */
    protected void resetProgress() {
        progressBar.setEnabled(true);
        progressBar.setProgressTextVisible(false);
        progressBar.setProgress(100);
        if (status == 1 || status == 2) {
            progressBar.setText(getContext().getString(R.string.recommend_download_btn_launching));
        } else {
            updateButtonState();
        }
    }

    protected void showLaunchState() {
        progressBar.setText(getContext().getString(R.string.recommend_download_btn_launching));
        progressBar.setProgressTextVisible(false);
        progressBar.setEnabled(true);
    }

    /**
     * Does not touch the enabled flag, so a bar disabled by cancelDownload stays disabled while
     * progress shows.
     */
    protected void showDownloading() {
        progressBar.setText(getContext().getString(R.string.recommend_download_btn_launching));
        progressBar.setProgress(progressPercent);
        progressBar.setProgressTextVisible(true);
    }

    protected void showInstallDone() {
        progressBar.setEnabled(true);
        progressBar.setProgressTextVisible(false);
        progressBar.setProgress(100);
        updateButtonState();
    }

    /**
     * Disables the bar while the background install runs; showInstallDone or onInstallFailed
     * enable it again.
     */
    protected void showInstallBg() {
        String text = getContext().getString(R.string.recommend_download_installing_background, appName);
        progressBar.setText(text);
        progressBar.setProgress(100);
        progressBar.setEnabled(false);
        progressBar.setProgressTextVisible(false);
    }

    /**
     * Called on the background install failure broadcast; enables the bar and restores the
     * install-based text.
     */
    protected void onInstallFailed(boolean success) {
        progressBar.setEnabled(true);
        progressBar.setProgress(100);
        progressBar.setProgressTextVisible(false);
        updateButtonState();
    }

    /**
     * Same as showInstallBg but names the app from task2, so task2 must be set.
     */
    private void showDownloadStarted() {
        progressBar.setText(getContext().getString(R.string.recommend_download_installing_background, task2.appName));
        progressBar.setProgress(100);
        progressBar.setEnabled(false);
        progressBar.setProgressTextVisible(false);
    }

    /**
     * Called by DownloadCallback2 once the user confirms; progress comes back through
     * downloadListener.
     */
    protected void applyDownload() {
        ConfigManager.startDownload(downloadManager, task2, getDownloadListener());
    }

    /**
     * The bar stays disabled until a later state message or resetProgress enables it again.
     */
    private void cancelDownload() {
        downloadManager.removeTask(task2);
        progressBar.setEnabled(false);
    }

    private void clearAppData() {
        PackageHelper.clearAppData(getContext(), pkgName);
    }

    /**
     * pkgName, appName and signature must all be non-empty, or this returns null and bindView
     * skips all download setup. The project name is what InstallStatusReceiver and the sync calls
     * match on.
     */
    protected DownloadInfo buildTask() {
        DownloadInfo task = new DownloadInfo();
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(signature)) {
            task.project = "recommendstore";
            task.savePath = Constants.apkDownloadDir;
            task.pkgName = pkgName;
            task.appName = appName;
            task.apkUrl = signature;
            task.apkSize = appSize;
        } else {
            task = null;
        }

        return task;
    }

    /**
     * Syncs the manager's tasks for this project, passing this card as exposure listener, before
     * redrawing from status; without a task only the redraw runs.
     */
    @Override
    public void onAttach() {
        if (task2 != null) {
            DownloadHelper.syncTasks(downloadManager, task2.project, new ExposureListener[]{this});
        }
        resetProgress();
    }

    @Override
    public void release() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(downloadReceiver);
        }
        if (task2 != null) {
            DownloadHelper.syncTaskStates(downloadManager, task2.project, this);
        }
        AppInfoManager.getInstance(getContext()).removeListener(this);
    }

    /**
     * Exposes the single progress adapter through which the download code reads and sets this
     * card's status.
     */
    @Override
    public List getItems() {
        ArrayList list = new ArrayList(1);
        list.add(progressListener);
        return list;
    }

    @Override
    public void notifyItemsChanged() {
        resetProgress();
    }

    protected DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Running states 1 and 2 cancel; an app already at minVersion goes to clearAppData when
     * canUninstall allows it, otherwise a toast; anything else goes to handleClick. The click stat
     * is logged in every case.
     */
    @Override
    public void onClick(View v) {
        if (status == 1 || status == 2) {
            cancelDownload();
        } else {
            if (isInstalledWithVersion(getContext(), pkgName, minVersion)) {
                if (PackageHelper.canUninstall(getContext(), task2.pkgName)) {
                    clearAppData();
                } else {
                    AppContextHolder.showToast(R.string.recommend_download_cannot_uninstall, Toast.LENGTH_SHORT);
                }
            } else {
                handleClick(getContext());

            }
        }
        CardUtils.logCardClick(getContext(), cardId);
    }

    /**
     * A pre-downloaded APK is tried first when autoDownload is set: if getArchiveInfo parses it,
     * the button shows the background text and PreDownloadRunnable installs it off the calling
     * thread, otherwise installApk runs directly. Next, a finished download is installed the same
     * way; in all other cases the user is asked to confirm a download sized by task2.apkSize, and
     * DownloadCallback2 starts it.
     */
    private void handleClick(Context context) {
        String predlPath = getApkPath(context);
        if (autoDownload && !TextUtils.isEmpty(predlPath)) {
            PackageInfo installedPkgInfo = PackageHelper.getArchiveInfo(getContext(), predlPath, 0);
            if (null != installedPkgInfo) {
                showDownloadStarted();
                TaskExecutor.getInstance().executeBkg(new PreDownloadRunnable(this, context, predlPath));
            } else {
                installApk(predlPath);
            }
        } else if (task2 != null) {
            String filePath = task2.buildFilePath();
            // True only when filePath is non-empty and status equals 6.
            if (!(TextUtils.isEmpty(filePath) || status != 6)) {
                File file = new File(filePath);
                if (file.exists() && signature.equals(task2.apkUrl)) {
                    PackageInfo installedPkgInfo = PackageHelper.getArchiveInfo(getContext(), filePath, 0);
                    if (null != installedPkgInfo) {
                        showDownloadStarted();
                        TaskExecutor.getInstance().executeBkg(new InstallRunnable(this, filePath));
                    } else {
                        installApk(filePath);
                    }
                    // Returning here skips the download confirmation below.
                    return;
                }
            }
            DownloadCallback2 listener = new DownloadCallback2(this);
            DownloadHelper.confirmDownloadByState(getContext(), task2.apkSize, status, listener);
        }
    }

    /**
     * Each message carries its card id in obj, and ids other than cardId are ignored. 10 sets the
     * state with the launching text, 11 sets state and percent but redraws only for 1 to 99, 12
     * and 13 both end with showInstallDone.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                int cid = ((Integer) msg.obj).intValue();
                if (cardId == cid) {
                    status = msg.arg1;
                    showLaunchState();
                }
                break;
            case 11:
                cid = ((Integer) msg.obj).intValue();
                if (cardId == cid) {
                    status = msg.arg1;
                    progressPercent = msg.arg2;
                    if (progressPercent > 0 && progressPercent < 100) {
                        showDownloading();
                    }
                }
                break;
            case 12:
                cid = ((Integer) msg.obj).intValue();
                if (cardId == cid) {
                    status = msg.arg1;
                    showInstallDone();
                }
                break;
            case 13:
                cid = ((Integer) msg.obj).intValue();
                if (cardId == cid) {
                    status = msg.arg1;
                    showInstallDone();
                }
                break;
        }
    }

    /**
     * Returns the stored pre-download path for pkgName, or null when the package name or the
     * stored path is empty.
     */
    private String getApkPath(Context context) {
        String predlPath = null;
        if (!TextUtils.isEmpty(pkgName)) {
            String storedPath = RecommendProvider.getPredlPath(context, pkgName);
            if (!TextUtils.isEmpty(storedPath)) {
                predlPath = storedPath;
            }
        }
        return predlPath;
    }

    /**
     * False on an empty package name, when the package is not installed, or when its version code,
     * with -1 as fallback, is below minVersion.
     */
    private boolean isInstalledWithVersion(Context context, String pkgName, int minVersion) {
        return !TextUtils.isEmpty(pkgName) && PackageHelper.isInstalled(context, pkgName) && PackageHelper.getVersionCode(context, pkgName, -1) >= minVersion;
    }

    /**
     * For change types 2 and 4 on this card's package, posts message 13 with state 100 to redraw
     * the button, then reports a pre-download or a normal install completion depending on
     * preDownloaded.
     */
    @Override
    public void onAppEvent(AppEvent e) {
        if (e instanceof AppChangeEvent) {
            if (e.type == 2 || e.type == 4) {
                AppChangeEvent event = (AppChangeEvent) e;
                String pkgName = event.packageName;
                if (this.pkgName.equals(pkgName)) {
                    handler.obtainMessage(13, 100, 0, Integer.valueOf(cardId)).sendToTarget();
                    if (preDownloaded) {
                        StatsReporter.getInstance(getContext()).report("re_card_app_pre_ist_cpl", logData);
                    } else {
                        StatsReporter.getInstance(getContext()).report("re_card_app_ist_cpl", logData);
                    }
                }
            }
        }
    }

    /**
     * Parsed as (installed at minVersion && installType != 2) ? false : true, so the card is
     * dropped only when the app is already installed at the required version and installType is
     * not 2.
     */
    @Override
    public boolean isValid() {
        return isInstalledWithVersion(getContext(), pkgName, minVersion) && installType != 2 ? false : true;
    }

    private void installApk(String apkFile) {
        ApkInstaller.install(getContext(), apkFile);
    }

}
