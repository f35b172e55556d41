/*
 * Paired with ShowListAnimListener, which sets the title bar's animating state to true when an
 * animation starts; this listener sets it back to false when the animation ends.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class HideListAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;

    public HideListAnimListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hides the settings button once its fade-out ends.
        SuperAccMainActivity.getTitleBar(activity).setAnimating(false);
    }
}
