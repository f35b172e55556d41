/*
 * When its animator ends, sets the small logo drawable and clears the image's animation;
 * createRevealAnimator attaches it to a 60 ms fade-out.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

final class ImageResetListener extends AnimatorListenerAdapter {
    final ImageView imageView;

    ImageResetListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        imageView.setImageResource(R.drawable.smalllogo);
        imageView.clearAnimation();
    }
}
