/*
 * Adapter handed to the download code by AppCard.getItems that reads and writes the card's status
 * and progress; setProgress redraws the bar only for values from 1 to 99.
 */
package ellanix;

class AppCardProgressListener implements DownloadItem2 {
    final AppCard card;

    AppCardProgressListener(AppCard card) {
        this.card = card;
    }

    @Override
    public String getPkgName() {
        // Needs task2 set, which bindView ensures only when buildTask succeeds.
        return card.task2.pkgName;
    }

    @Override
    public int getStatus() {
        return card.status;
    }

    public int getDownloadState() { return getStatus(); }

    @Override
    public DownloadListener getDownloadListener() {
        return card.getDownloadListener();
    }

    @Override
    public void setStatus(int state) {
        card.status = state;
    }

    public void setDownloadState(int state) { setStatus(state); }

    @Override
    public void setProgress(int progress) {
        card.progressPercent = progress;
        if (card.progressPercent > 0 && card.progressPercent < 100) {
            card.showDownloading();
        }
    }
}
