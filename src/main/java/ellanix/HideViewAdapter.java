package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the top icon once it has faded out and slid up.
 */
class HideViewAdapter extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    HideViewAdapter(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.topIcon.setVisibility(View.GONE);
    }
}
