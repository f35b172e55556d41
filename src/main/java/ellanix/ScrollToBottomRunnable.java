/*
 * Deferred step of ScrollToBottomAnimListener that calls refreshAfterScan on the listener's
 * activity 500 ms after the header animation begins.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

class ScrollToBottomRunnable implements Runnable {
    final ScrollToBottomAnimListener listener;

    ScrollToBottomRunnable(ScrollToBottomAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SuperAccMainActivity.refreshAfterScan(listener.activity);
    }
}
