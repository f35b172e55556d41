/*
 * Background job from handleClick that reports the install event and then installs the finished
 * download at apkPath.
 */
package ellanix;

class InstallRunnable implements Runnable {
    final AppCard card;
    final String apkPath;

    InstallRunnable(AppCard card, String path) {
        this.card = card;
        this.apkPath = path;
    }

    @Override
    public void run() {
        StatsReporter.getInstance(card.getContext()).report("re_card_app_ist", card.logData);
        ApkInstaller.install(card.getContext(), apkPath);
    }
}
