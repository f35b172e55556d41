/*
 * Once the download is confirmed, builds a request from the card's item and starts it through the
 * card's download manager, passing the card.
 */
package ellanix;

/**
 * Callback for download request.
 *
 */
class DownloadInstallCallback implements DownloadCallback {
    final DownloadCard card;

    DownloadInstallCallback(DownloadCard card) {
        this.card = card;
    }

    @Override
    public void onConfirmed() {
        DownloadInfo request = card.buildRequest(card.item);
        ConfigManager.startDownload(card.downloadManager, request, card);
    }
}
