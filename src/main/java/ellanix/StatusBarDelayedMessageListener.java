/*
 * When the animation ends, sends an empty message with what value 2 to the activity's handler,
 * delayed by 700 ms, so the handler acts only after that pause.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarDelayedMessageListener extends AnimatorListenerAdapter {
    final StatusBarAccActivity activity;

    public StatusBarDelayedMessageListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StatusBarAccActivity.getHandler(activity).sendEmptyMessageDelayed(2, 700);
    }
}
