/*
 * Runs when the user confirms a download started from handleClick: starts the card's download and
 * reports the start event.
 */
package ellanix;

class DownloadCallback2 implements DownloadCallback {
    final AppCard card;

    DownloadCallback2(AppCard card) {
        this.card = card;
    }

    @Override
    public void onConfirmed() {
        card.applyDownload();
        StatsReporter.getInstance(card.getContext()).report("re_card_app_st_dl", card.logData);
    }
}
