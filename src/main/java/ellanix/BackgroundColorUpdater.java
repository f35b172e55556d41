/*
 * Turns each animation frame's color into the root view's background, and also passes that color
 * to the host activity when the activity is a MainActivity2.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;

class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MainFragment activity;

    BackgroundColorUpdater(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast fails.
        int color = ((Integer) animation.getAnimatedValue()).intValue();
        ViewUtils.setBackground(activity.rootView, new ColorDrawable(color));
        if (activity.activity instanceof MainActivity2) {
            ((MainActivity2) activity.activity).onTabSelected(color);
        }
    }
}
