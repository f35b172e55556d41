/*
 * Posted by DownloadCard.onAppEvent to switch the button to the open label.
 */
package ellanix;

class ShowCompleteRunnable implements Runnable {
    final DownloadCard card;

    ShowCompleteRunnable(DownloadCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        this.card.actionButton.setText(R.string.state_open);
    } 
}
