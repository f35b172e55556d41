/*
 * Sets the sticky content's height from an integer animator on each frame. Changing params.height
 * alone does not re-measure the view, so requestLayout must follow.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.view.ViewGroup.LayoutParams;

class ContentHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MainFragment activity;

    ContentHeightUpdater(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LayoutParams params = activity.stickyContent.getLayoutParams();
        params.height = ((Integer) animation.getAnimatedValue()).intValue();
        activity.stickyContent.requestLayout();
    }
}
