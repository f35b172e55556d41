package ellanix;

import android.widget.ImageView;

/**
 * On the callback, sets the small logo image and clears any view animation on it.
 */
final class ImageResetListener extends AnimatorListenerAdapter {
    final ImageView imageView;

    ImageResetListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void a(Animator animation) {
        super.a(animation);
        imageView.setImageResource(R.drawable.smalllogo);
        imageView.clearAnimation();
    }
}
