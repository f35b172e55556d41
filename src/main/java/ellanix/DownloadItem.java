/*
 * Wraps one download task for the list: it holds the display fields the adapter binds and relays
 * download-manager callbacks to a DownloadItemListener. Progress callbacks are turned into whole
 * percent with calcPercent and passed on, but they do not write this item's progress or
 * downloadState fields; other code updates those. The listener is held weakly, so the item does
 * not keep it reachable, and callbacks are dropped once it is collected.
 */
package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Holds state of a download task.
 */
public class DownloadItem implements DownloadItemCallback, DownloadListener {
    /**
     * The application context lets onFinished read APK info without holding an activity.
     */
    final private Context appContext;

    public DownloadInfo task;
    public int progress;
    public Drawable icon;
    public String progressText;
    public String statusText;
    /**
     * 1 puts the item in the active section and 2 in the finished section.
     */
    public int listType; // list-type for displaying ListView items
    public int downloadState = -1;
    public int actionType = 1; // action after download
    public long lastUsedTime;
    public long finishedTime;

    public boolean signatureMatched = true;

    private WeakReference listenerRef;

    public DownloadItem(Context context, DownloadInfoOut task, DownloadItemListener listener) {
        appContext = context.getApplicationContext();
        this.task = task;
        listenerRef = new WeakReference(listener);
        // For example, 512 of 2048 bytes gives 25, an apkSize of 0 gives 0, and any nonzero
        // download that rounds to 0 becomes 1.
        progress = DownloadHelper.calcPercent(task.apkSize, task.downloadedSize);
        downloadState = task.state;

        // lastUsedTime is the sort key for the active section and finishedTime for the finished
        // section, both newest first.
        lastUsedTime = task.createTime;
        finishedTime = task.updateTime;
    }

    public static boolean isVersionMatched(Context context, DownloadInfo info) {
        int versionCode = PackageHelper.getVersionCode(context, info.pkgName, -1);
        // A stored versionCode of 0 accepts any installed version above 0. Otherwise an exact
        // match is needed, and -1 is passed as the fallback when the package yields no version
        // code.
        if (info.versionCode == 0) {
            return versionCode > 0;
        }
        return versionCode == info.versionCode;
    }

    public void loadIconAndTitle(Context context) {
        // The APK file is parsed only when the icon URL or version name is missing. Only the
        // missing fields are filled, and statusText is rebuilt only when the version name was
        // filled.
        if (task.iconUrl == null || task.versionName == null) {
            PackageInfoHolder holder = PackageHelper.getApkInfo(context, task.buildFilePath());
            if (holder != null) {
                if (task.iconUrl == null) {
                    icon = holder.icon;
                }
                if (task.versionName == null) {
                    task.versionName = holder.versionName;
                    statusText = context.getString(R.string.download_desc_app, task.versionName);
                }
            }
        }
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public void onStateChanged(int state) {
        DownloadItemListener listener = (DownloadItemListener) listenerRef.get();
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    @Override
    public void onUpdate(String errorMessage, long downloadedSize, long apkSize, int state) {
        updateProgress(downloadedSize, apkSize, state);
    }

    @Override
    public void onProgress(long downloadedSize, long apkSize, int state) {
        updateProgress(downloadedSize, apkSize, state);
    }

    /**
     * Update progress and notify listener.
     *
     * @param downloadedSize downloaded data size
     * @param apkSize total apk file size
     * @param state current download state
     */
    private void updateProgress(long downloadedSize, long apkSize, int state) {
        int progress = DownloadHelper.calcPercent(apkSize, downloadedSize);
        DownloadItemListener listener = (DownloadItemListener) listenerRef.get();
        if (listener != null) {
            listener.onProgressChanged(this, state, progress);
        }
    }

    @Override
    public void onFinished(String errorMessage, boolean success, int state, String pkg, int from) {
        // On success the version and icon are reloaded from the APK before the listener is told.
        if (success) {
            // Update version and icon
            loadIconAndTitle(appContext);
        }
        DownloadItemListener listener = (DownloadItemListener) listenerRef.get();
        if (listener != null) {
            listener.onInstallResult(this, success, state, from);
        }
    }

}
