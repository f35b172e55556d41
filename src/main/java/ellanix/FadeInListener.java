/*
 * Makes sideIconB visible as soon as the glow animation it listens to starts, since the idle state
 * leaves that view GONE.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeInListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    FadeInListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.activity.sideIconB.setVisibility(View.VISIBLE);
    }
}
