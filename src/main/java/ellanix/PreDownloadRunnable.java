/*
 * Background job that installs a pre-downloaded APK, then sets preDownloaded so onAppEvent reports
 * a pre-install completion, and reports the pre-download event.
 */
package ellanix;

import android.content.Context;

class PreDownloadRunnable implements Runnable {
    final AppCard card;
    final Context context;
    final String apkPath;

    PreDownloadRunnable(AppCard card, Context context, String path) {
        this.card = card;
        this.context = context;
        this.apkPath = path;
    }

    @Override
    public void run() {
        ApkInstaller.install(context, apkPath);
        card.preDownloaded = true;
        StatsReporter.getInstance(card.getContext()).report("re_card_app_pre_down", card.logData);
    }
}
