/*
 * Turns download manager callbacks into messages on the card's handler with the card id as obj, so
 * the card's views change in handleMessage. The handler must already have been made by bindView.
 */
package ellanix;

public class DownloadListener3 implements DownloadListener {
    final AppCard card;

    protected DownloadListener3(AppCard card) {
        this.card = card;
    }

    @Override
    public void onStateChanged(int status) {
        card.handler.obtainMessage(10, status, 0, card.cardId).sendToTarget();
    }

    /**
     * Posts message 11 carrying the state and the percent that calcPercent derives from total and
     * progress.
     */
    private void postProgress(long progress, long total, int status) {
        int percent = DownloadHelper.calcPercent(total, progress);
        card.handler.obtainMessage(11, status, percent, card.cardId).sendToTarget();
    }

    @Override
    public void onUpdate(String taskName, long progress, long total, int status) {
        postProgress(progress, total, status);
    }

    @Override
    public void onProgress(long progress, long total, int status) {
        postProgress(progress, total, status);
    }

    /**
     * Success posts 13 and reports the download and install events; failure posts 12, preceded by
     * a zero-progress 11 when the state is 5.
     */
    @Override
    public void onFinished(String taskName, boolean succ, int status, String errId, int errCode) {
        if (succ) {
            card.handler.obtainMessage(13, status, 0, card.cardId).sendToTarget();
            StatsReporter.getInstance(card.getContext()).report("re_card_app_dl_cpl", card.logData);
            StatsReporter.getInstance(card.getContext()).report("re_card_app_ist", card.logData);
        } else {
            if (status == 5) {
                card.handler.obtainMessage(11, status, 0, card.cardId).sendToTarget();
            }
            card.handler.obtainMessage(12, status, 0, card.cardId).sendToTarget();
        }
    }
}
