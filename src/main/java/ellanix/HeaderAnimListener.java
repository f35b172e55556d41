package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HeaderAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    HeaderAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * 0 is View.VISIBLE. The shadow appears when the animation begins, not when it ends.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        activity.headerShadow.setVisibility(0);
    }
}
