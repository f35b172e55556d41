/*
 * Delayed second step of ItemRevealAnimListener: refreshes the activity's adapter and then starts
 * the intro animation, reaching the activity through the listener.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

class ItemRevealRunnable implements Runnable {
    final ItemRevealAnimListener listener;

    ItemRevealRunnable(ItemRevealAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SuperAccMainActivity.getAdapter(listener.activity).refresh();
        SuperAccMainActivity.playIntroAnimation(listener.activity);
    }
}
