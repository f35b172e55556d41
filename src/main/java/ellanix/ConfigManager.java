package ellanix;

import android.content.Context;

/**
 * Entry to the app's APK download manager, whose tasks live in the download provider that
 * MainProcessService sets up.
 */
public class ConfigManager {
    private static final String DOWNLOAD_AUTHORITY = "com.baidu.mobilesecurity.intl.apkdownloader.provider";

    public static DownloadManager getDownloadManager(Context context) {
        return DownloadManager.getInstance(context.getApplicationContext(), DOWNLOAD_AUTHORITY);
    }

    /**
     * Queues the download of info in the app's download manager; listener follows its progress.
     */
    public static void fetch(Context context, DownloadInfo info, DownloadListener listener) {
        startDownload(getDownloadManager(context), info, listener);
    }

    /**
     * Queues the download of info; listener, when not null, follows its progress.
     */
    public static void startDownload(DownloadManager downloadManager, DownloadInfo info, DownloadListener listener) {
        if (listener != null) {
            downloadManager.addTask(info, listener);
        } else {
            downloadManager.addTask(info);
        }
    }

    public static void download(DownloadManager downloadManager, DownloadInfo info, DownloadListener listener) { startDownload(downloadManager, info, listener); }

    /**
     * Queues the download of info; with wifiOnly it starts only while Wi-Fi is connected.
     */
    public static void startDownload(Context context, DownloadInfo info, DownloadListener listener, boolean wifiOnly) {
        if (wifiOnly && !SettingsHelper.isWifiConnected(context)) {
            return;
        }
        startDownload(getDownloadManager(context), info, listener);
    }

    /**
     * Queues the download of info under project (the asker); with replace, a task of the same
     * app in that project is dropped first so the download starts afresh.
     */
    public static void execute(DownloadInfo info, String project, DownloadListener listener, boolean replace) {
        DownloadManager downloadManager = getDownloadManager(AppContextHolder.getContext());
        info.project = project;
        if (replace && project != null && info.pkgName != null) {
            downloadManager.removeTask(project, info.pkgName);
        }
        startDownload(downloadManager, info, listener);
    }
}
