/*
 * Posted by DownloadCard.onAppEvent to re-read the download state on the UI thread.
 */
package ellanix;

class RefreshStateRunnable2 implements Runnable {
    final DownloadCard card;

    RefreshStateRunnable2(DownloadCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        this.card.refreshDownloadState();
    }
}
