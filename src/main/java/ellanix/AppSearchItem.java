package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;

/**
 * One row of the app search results: the server's item and its download task. It follows its
 * task as a DownloadListener and tells its AppItemListener. States are the download provider's
 * (1 queued, 2 downloading, 3 failed, 6 done; 6 also for an installed app; -1 no task).
 */
public class AppSearchItem implements DownloadListener {
    private final AppsSearchConfigItem configItem;
    private final String project;
    private final AppItemListener listener;
    private int state = -1;
    private int percent;
    private int versionCode;

    public AppSearchItem(AppsSearchConfigItem configItem, String project, AppItemListener listener) {
        this.configItem = configItem;
        this.project = project;
        this.listener = listener;
        this.versionCode = configItem.versionCode;
    }

    public AppsSearchConfigItem getConfigItem() {
        return configItem;
    }

    public String getPkgName() {
        return configItem.pkgName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isDownloading() {
        return state == 1 || state == 2 || state == 7;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The download task of this app in the item's project.
     */
    public DownloadInfo createDownloadInfo() {
        DownloadInfo info = configItem.createDownloadInfo(project);
        info.versionCode = versionCode;
        return info;
    }

    /**
     * After an uninstall or a cancelled download: back to "no task" unless the app is still
     * installed; the listener redraws the row.
     */
    public void refreshInstallState() {
        state = PackageHelper.isInstalled(AppContextHolder.getContext(), getPkgName()) ? 6 : -1;
        percent = 0;
        listener.onAppItemUpdated(this);
    }

    private void changeState(int newState, boolean failed) {
        int oldState = state;
        state = newState;
        if (oldState != newState || failed) {
            listener.onDownloadStateChanged(this, failed, newState, oldState);
        }
        listener.onAppItemUpdated(this);
    }

    public void onStateChanged(int newState) {
        changeState(newState, false);
    }

    public void onUpdate(String filePath, long downloadedSize, long totalSize, int newState) {
        percent = DownloadHelper.calcPercent(totalSize, downloadedSize);
        changeState(newState, false);
    }

    public void onProgress(long downloadedSize, long totalSize, int newState) {
        percent = DownloadHelper.calcPercent(totalSize, downloadedSize);
        changeState(newState, false);
    }

    public void onFinished(String filePath, boolean success, int newState, String url, int resultCode) {
        if (success) {
            percent = 100;
        }
        changeState(success ? 6 : 3, !success);
    }
}
