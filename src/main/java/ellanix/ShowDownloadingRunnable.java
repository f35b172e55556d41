/*
 * Posted by DownloadCard.onStateChanged; whatever the new state, it sets the button to the
 * downloading label.
 */
package ellanix;

/** execute in ui thread */
class ShowDownloadingRunnable implements Runnable {
    final DownloadCard card;

    ShowDownloadingRunnable(DownloadCard card) {
        this.card = card;
    }
    
    @Override
    public void run() {
        this.card.actionButton.setText(R.string.state_downloading);
    }

}
