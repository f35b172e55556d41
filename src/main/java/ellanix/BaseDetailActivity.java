package ellanix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Detail screen of one app with a download: reads the app's download task, follows it, and
 * calls the subclass's hooks for each state (1 waiting, 2/7 running, 3 failed, 6 downloaded and
 * installed, other idle). Subclasses pass their UI messages on to handleMessage.
 */
public abstract class BaseDetailActivity extends BaseActivity implements DownloadListener, ActionCallback {
    private static final int MSG_DOWNLOAD_STATE = 100;

    protected DownloadInfo downloadInfo;
    protected DownloadManager downloadManager;
    /** State of the app's download task; -1 when there is none. */
    protected int downloadState = -1;
    protected int downloadProgress;
    private Handler stateHandler;
    private String finishedFile;

    protected abstract DownloadInfo getDownloadInfo();

    protected abstract void initViews();

    protected abstract void onStateChanged();

    protected abstract void onDownloadWaiting();

    protected abstract void onDownloadRunning();

    protected abstract void onDownloadIdle();

    protected abstract void onInstalling();

    protected abstract void onInstallFinished(boolean isInstantlyInstall);

    protected abstract void onDownloadFailed(String fileName);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = ConfigManager.getDownloadManager(this);
        stateHandler = new Handler(getMainLooper()) {
            public void handleMessage(Message msg) {
                BaseDetailActivity.this.handleMessage(msg);
            }
        };
        downloadInfo = getDownloadInfo();
        if (downloadInfo == null) {
            finish();
            return;
        }
        DownloadInfoOut task = downloadManager.getTask(downloadInfo.project, downloadInfo.pkgName);
        if (task != null) {
            downloadState = task.state;
            downloadProgress = DownloadHelper.calcPercent(task.apkSize, task.downloadedSize);
            if (downloadState == 1 || downloadState == 2 || downloadState == 7) {
                downloadManager.addListeners(task, this);
            }
        }
        initViews();
        onStateChanged();
    }

    /**
     * The title bar's back button.
     */
    public void onFinish() {
        finish();
    }

    /**
     * Queues the download of downloadInfo and follows it.
     */
    protected void startDownload() {
        downloadState = 1;
        downloadProgress = 0;
        ConfigManager.startDownload(downloadManager, downloadInfo, this);
        onDownloadWaiting();
    }

    /**
     * Handles the download's state changes (posted from the download's callbacks).
     */
    public void handleMessage(Message msg) {
        if (msg.what != MSG_DOWNLOAD_STATE || isFinishing()) {
            return;
        }
        downloadState = msg.arg1;
        switch (downloadState) {
            case 1:
                onDownloadWaiting();
                break;
            case 2:
            case 7:
                onDownloadRunning();
                break;
            case 3:
                onDownloadFailed(finishedFile);
                onDownloadIdle();
                break;
            case 6:
                onInstalling();
                ApkInstaller.install(this, finishedFile);
                onInstallFinished(PackageHelper.isInstalled(this, downloadInfo.pkgName));
                break;
            default:
                onDownloadIdle();
                break;
        }
    }

    private void post(int state) {
        stateHandler.obtainMessage(MSG_DOWNLOAD_STATE, state, 0).sendToTarget();
    }

    public void onStateChanged(int state) {
        post(state);
    }

    public void onUpdate(String filePath, long downloadedSize, long totalSize, int state) {
        downloadProgress = DownloadHelper.calcPercent(totalSize, downloadedSize);
        post(state);
    }

    public void onProgress(long downloadedSize, long totalSize, int state) {
        downloadProgress = DownloadHelper.calcPercent(totalSize, downloadedSize);
        post(state);
    }

    public void onFinished(String filePath, boolean success, int state, String url, int resultCode) {
        finishedFile = filePath;
        post(success ? 6 : 3);
    }
}
