package ellanix;

import android.view.ViewGroup.LayoutParams;

class ContentHeightUpdater implements AnimatorUpdateCallback {
    final MainFragment activity;

    ContentHeightUpdater(MainFragment activity) {
        this.activity = activity;
    }

    /**
     * Same rule as HeaderHeightUpdater, applied to the content layout. The value must be an
     * Integer pixel height.
     */
    @Override
    public void onAnimationUpdate(ValueAnimation animation) {
        LayoutParams params = activity.contentLayout.getLayoutParams();
        params.height = ((Integer) animation.getAnimatedValue()).intValue();
        activity.contentLayout.requestLayout();
    }
}
