package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** The spin put the previous photo into the card stack: its panel goes away. */
public class CompareEndListener extends AnimatorListenerAdapter {
    final SpacePhotoCompressActivity activity;

    public CompareEndListener(SpacePhotoCompressActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SpacePhotoCompressActivity.hidePreviousPhoto(activity);
    }
}
