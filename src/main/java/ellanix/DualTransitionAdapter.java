package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Once the spinner has faded: hides it, then starts the top icon's exit and the header's
 * slide-back together.
 */
class DualTransitionAdapter extends AnimatorListenerAdapter {
    final SuperModeActivity activity;
    final AnimatorSet first;
    final AnimatorSet second;

    DualTransitionAdapter(SuperModeActivity activity, AnimatorSet first, AnimatorSet second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.spinner.setVisibility(View.GONE);
        first.start();
        second.start();
    }
}
