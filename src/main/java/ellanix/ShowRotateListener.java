/*
 * Makes topIcon visible when its fade and spin animation starts, so the icon appears from alpha 0
 * instead of popping in.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowRotateListener extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    ShowRotateListener(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.activity.topIcon.setVisibility(View.VISIBLE);
    }
}
