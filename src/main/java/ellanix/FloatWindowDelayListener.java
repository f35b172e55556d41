/*
 * When the animation ends, schedules message 10 on the float window's handler after its check
 * interval.
 */
package ellanix;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

public class FloatWindowDelayListener implements AnimatorListener {
    final QuickHeplerFloatWindow floatWindow;

    public FloatWindowDelayListener(QuickHeplerFloatWindow quickHeplerFloatWindow) {
        this.floatWindow = quickHeplerFloatWindow;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancelled Animator also reports onAnimationEnd, so a cancel schedules the message as
        // well.
        QuickHeplerFloatWindow.getHandler(this.floatWindow).sendEmptyMessageDelayed(10, QuickHeplerFloatWindow.getCheckInterval());
    }
}
