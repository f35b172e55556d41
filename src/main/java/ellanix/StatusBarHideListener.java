/*
 * At the end of the animation, calls the activity's updateLayout with all four values zero.
 * StatusBarPaddingListener passes its stored values instead.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarHideListener extends AnimatorListenerAdapter {
    final StatusBarAccActivity activity;

    public StatusBarHideListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.updateLayout(0, 0, 0, 0);
    }
}
