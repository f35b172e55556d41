/*
 * Posted by DownloadCard.onFinished; it sets the button to the install label.
 */
package ellanix;

/** execute in ui thread */
class ShowRetryRunnable implements Runnable {
    final DownloadCard card;

    ShowRetryRunnable(DownloadCard card) {
        this.card = card;
    }
    
    @Override
    public void run() {
        this.card.actionButton.setText(R.string.state_install);
    }
}
