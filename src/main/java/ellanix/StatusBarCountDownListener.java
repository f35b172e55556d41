/*
 * When the animation ends, counts down the activity's animation latch. StatusBarInitTask waits on
 * that latch, so its scan result is posted only once the latch reaches zero.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarCountDownListener extends AnimatorListenerAdapter {
    final StatusBarAccActivity activity;

    public StatusBarCountDownListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StatusBarAccActivity.getAnimLatch(activity).countDown();
    }
}
