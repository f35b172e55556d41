package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** After a photo slid in, it settles with the flip animation while compressing goes on. */
public class CompareResetListener extends AnimatorListenerAdapter {
    final SpacePhotoCompressActivity activity;

    public CompareResetListener(SpacePhotoCompressActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SpacePhotoCompressActivity.startFlip(activity);
    }
}
