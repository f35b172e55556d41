/*
 * Holds four values given at construction and passes them to the activity's updateLayout when the
 * animation ends. The layout therefore changes only after the animation has finished.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarPaddingListener extends AnimatorListenerAdapter {
    final StatusBarAccActivity activity;
    final int left;
    final int top;
    final int right;
    final int bottom;

    public StatusBarPaddingListener(StatusBarAccActivity activity, int left, int top, int right, int bottom) {
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.updateLayout(left, top, right, bottom);
    }

}
