package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Reveals the three icons as their movement starts, so they are never seen at rest beforehand.
 */
class ShowIconsListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    ShowIconsListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.activity.bottomIcon.setVisibility(0);
        this.activity.rightIcon.setVisibility(0);
        this.activity.leftIcon.setVisibility(0);
    }
}
