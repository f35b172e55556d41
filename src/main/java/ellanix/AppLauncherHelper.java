package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmanager.appssearch.mode.AppsSearchConfigItem;

/**
 * The app store app (com.baidu.appsearch) for the app search screens: downloads and installs it,
 * and builds the intent that opens an app's page in it.
 */
public class AppLauncherHelper {
    private static AppLauncherHelper instance;

    private final Context context;

    private AppLauncherHelper(Context context) {
        this.context = context;
    }

    public static synchronized AppLauncherHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppLauncherHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Downloads info and installs it when the download succeeds; listener follows the download.
     */
    public void install(Context caller, DownloadInfo info, DownloadListener listener) {
        download(caller, info, listener);
    }

    /**
     * Downloads info and installs it when the download succeeds; listener follows the download.
     */
    public void download(Context caller, DownloadInfo info, DownloadListener listener) {
        ConfigManager.startDownload(ConfigManager.getDownloadManager(caller), info, listener);
        ConfigManager.getDownloadManager(caller).addListener(info.project, info.pkgName, new InstallOnFinish());
    }

    /**
     * The store's page of item: its launch action with this app as the caller.
     */
    public Intent getLaunchIntent(AppsSearchConfigItem item) {
        Intent intent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
        intent.putExtra("id", "com.baidu.mobilesecurity.intl");
        intent.putExtra("backop", "0");
        intent.putExtra("func", "1");
        intent.putExtra("pkg", item.pkgName);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    private class InstallOnFinish implements DownloadListener {
        public void onStateChanged(int state) {
        }

        public void onUpdate(String filePath, long downloadedSize, long totalSize, int state) {
        }

        public void onProgress(long downloadedSize, long totalSize, int state) {
        }

        public void onFinished(String filePath, boolean success, int state, String url, int resultCode) {
            if (success) {
                ApkInstaller.install(context, filePath);
            }
        }
    }
}
