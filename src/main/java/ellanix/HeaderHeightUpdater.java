/*
 * Sets the sticky header's height from an integer animator on each frame. Changing params.height
 * alone does not re-measure the header, so requestLayout must follow.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.view.ViewGroup.LayoutParams;

class HeaderHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MainFragment activity;

    HeaderHeightUpdater(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LayoutParams params = activity.stickyHeader.getLayoutParams();
        params.height = ((Integer) animation.getAnimatedValue()).intValue();
        activity.stickyHeader.requestLayout();
    }
}
