/*
 * Drives the incoming icon of a flip. At the start it sets the given drawable and makes the view
 * visible. At the end it resets translation, scale and alpha and hides the view with GONE.
 */
package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

final class ImageSwapListener extends AnimatorListenerAdapter {
    final ImageView image;
    final int resId;

    ImageSwapListener(ImageView image, int resId) {
        this.image = image;
        this.resId = resId;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewAnimUtils.setTranslationY(image, 0.0f);
        ViewAnimUtils.setScaleY(image, 1.0f);
        ViewAnimUtils.setScaleX(image, 1.0f);
        ViewAnimUtils.setAlpha(image, 1.0f);
        image.setVisibility(View.GONE);
    }
}
