package ellanix;

import android.view.animation.Animation;

/**
 * When the badge of the picked label has throbbed, the marker popup closes.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final AntispamPopupManager owner;

    AnimationEndListener(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.removeDialogView(owner.dialogView, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
