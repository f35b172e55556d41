/*
 * Posted on each DownloadCard.onProgress call; it sets the same downloading label and shows no
 * figures.
 */
package ellanix;

/** execute in ui thread */
class ShowProgressRunnable implements Runnable {
    final DownloadCard card;

    ShowProgressRunnable(DownloadCard card) {
        this.card = card;
    }
    
    @Override
    public void run() {
        this.card.actionButton.setText(R.string.state_downloading);
    }
}
