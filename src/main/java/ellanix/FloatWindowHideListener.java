/*
 * Runs when the hide animation ends. It parks the window at x 0 on the left edge or at the right
 * edge's x, makes that edge view transparent, and hides both edge views. It may make the panel
 * invisible and schedule message 13. It always schedules message 11, using the result delay once
 * when a result is pending and the default delay otherwise.
 */
package ellanix;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

public class FloatWindowHideListener implements AnimatorListener {
    final QuickHeplerFloatWindow floatWindow;

    public FloatWindowHideListener(QuickHeplerFloatWindow quickHeplerFloatWindow) {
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
        QuickHeplerFloatWindow.onHideAnimationFinished(this.floatWindow);
        // Snap the window to the edge it was hidden at
        if (QuickHeplerFloatWindow.isAtLeftEdge(this.floatWindow)) {
            QuickHeplerFloatWindow.getLayoutParams(this.floatWindow).x = 0;
            // The running animation is cleared before alpha is set to 0, so the edge view ends
            // fully transparent.
            QuickHeplerFloatWindow.getLeftEdgeView(this.floatWindow).clearAnimation();
            ViewAnimUtils.setAlpha(QuickHeplerFloatWindow.getLeftEdgeView(this.floatWindow), 0.0f);
        } else {
            QuickHeplerFloatWindow.getLayoutParams(this.floatWindow).x = QuickHeplerFloatWindow.getRightEdgeX(this.floatWindow);
            QuickHeplerFloatWindow.getRightEdgeView(this.floatWindow).clearAnimation();
            ViewAnimUtils.setAlpha(QuickHeplerFloatWindow.getRightEdgeView(this.floatWindow), 0.0f);
        }

        QuickHeplerFloatWindow.getLeftEdgeView(this.floatWindow).setVisibility(View.GONE);
        QuickHeplerFloatWindow.getRightEdgeView(this.floatWindow).setVisibility(View.GONE);
        // The panel stays visible only when the state type is 2, shouldHidePanel is false and the
        // guide mode is not 3. For example, state type 2 with mode 3 still hides it. The mode
        // check can also start the accessibility service.
        if (QuickHeplerFloatWindow.getStateType(this.floatWindow) != 2 || QuickHeplerFloatWindow.shouldHidePanel(this.floatWindow)
                || 3 == AccessibilityGuideManager.computeGuideMode(this.floatWindow)) {
            QuickHeplerFloatWindow.getPanelView(this.floatWindow).setVisibility(View.INVISIBLE);
            QuickHeplerFloatWindow.getHandler(this.floatWindow).sendEmptyMessageDelayed(13, QuickHeplerFloatWindow.getPanelHideDelay());
        }
        if (QuickHeplerFloatWindow.hasResult(this.floatWindow)) {
            QuickHeplerFloatWindow.getHandler(this.floatWindow).sendEmptyMessageDelayed(11, QuickHeplerFloatWindow.getResultDelay());
            // The flag is cleared so the result delay is used once per result.
            QuickHeplerFloatWindow.setHasResult(this.floatWindow, false);
            return;
        }
        QuickHeplerFloatWindow.getHandler(this.floatWindow).sendEmptyMessageDelayed(11, QuickHeplerFloatWindow.getDefaultDelay());

    }
}
