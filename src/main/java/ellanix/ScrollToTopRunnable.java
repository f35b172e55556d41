/*
 * Deferred step of ScrollToTopAnimListener that calls submitSelection on the listener's activity
 * 500 ms after the header animation begins.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

class ScrollToTopRunnable implements Runnable {
    final ScrollToTopAnimListener listener;

    ScrollToTopRunnable(ScrollToTopAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SuperAccMainActivity.submitSelection(listener.activity);
    }
}
