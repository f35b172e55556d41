/*
 * When the outgoing icon animation ends, resets the image to no translation, full scale and full
 * alpha, then swaps in the given drawable. The new icon then shows in its normal place.
 */
package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.widget.ImageView;

final class ImageResetListener2 extends AnimatorListenerAdapter {
    final ImageView image;
    final int resId;

    ImageResetListener2(ImageView image, int resId) {
        this.image = image;
        this.resId = resId;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewAnimUtils.setTranslationY(image, 0.0f);
        ViewAnimUtils.setScaleX(image, 1.0f);
        ViewAnimUtils.setScaleY(image, 1.0f);
        ViewAnimUtils.setAlpha(image, 1.0f);
        image.setImageResource(resId);
    }
}
