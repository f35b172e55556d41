package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the left badge as its pop-in starts.
 */
class ShowViewAdapter extends AnimatorListenerAdapter {
    final SuperModeActivity activity;

    ShowViewAdapter(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        activity.leftBadge.setVisibility(View.VISIBLE);
    }
}
