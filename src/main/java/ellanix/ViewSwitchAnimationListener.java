package ellanix;

import android.view.View;
import android.view.animation.Animation;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

/**
 * Second half of a view switch. When the outgoing animation ends, it hides the outgoing view and
 * starts the incoming view's Rotate3dAnimation while making that view visible.
 */
public class ViewSwitchAnimationListener implements Animation.AnimationListener {
    final QuickHeplerFloatWindow floatWindow;
    final View outView;
    final View inView;
    final Rotate3dAnimation inAnimation;

    public ViewSwitchAnimationListener(QuickHeplerFloatWindow quickHeplerFloatWindow, View outView, View inView,
                                       Rotate3dAnimation inAnimation) {
        this.floatWindow = quickHeplerFloatWindow;
        this.outView = outView;
        this.inView = inView;
        this.inAnimation = inAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the outgoing view's layout space for the incoming one.
        this.outView.setVisibility(View.GONE);
        this.inView.startAnimation(this.inAnimation);
        this.inView.setVisibility(View.VISIBLE);
    }
}
