/*
 * Reveals the left, right and bottom icons as the icon move animation starts, since the idle state
 * keeps all three GONE and the loop would otherwise animate invisible views.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowIconsListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    ShowIconsListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.activity.bottomIcon.setVisibility(View.VISIBLE);
        this.activity.rightIcon.setVisibility(View.VISIBLE);
        this.activity.leftIcon.setVisibility(View.VISIBLE);
    }
}
