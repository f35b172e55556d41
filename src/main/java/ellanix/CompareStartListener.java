package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/**
 * The flip shows the compare view; once it settles on a photo past the one at position (the
 * first compared), the card stack spins to take the previous photo.
 */
public class CompareStartListener extends AnimatorListenerAdapter {
    final SpacePhotoCompressActivity activity;
    final int position;

    public CompareStartListener(SpacePhotoCompressActivity a, int position) {
        activity = a;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (SpacePhotoCompressActivity.getProgressCount(activity) > position) {
            SpacePhotoCompressActivity.spinCards(activity);
        }
    }
}
