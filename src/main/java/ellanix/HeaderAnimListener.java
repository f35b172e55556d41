package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HeaderAnimListener extends AnimatorListenerAdapter {
    final MainFragment activity;

    HeaderAnimListener(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * The shadow appears when the animation begins, not when it ends.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        activity.headerShadow.setVisibility(View.VISIBLE);
    }
}
