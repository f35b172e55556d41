package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** The result view comes in: the progress views leave. */
public class ResultAnimCallback extends AnimatorListenerAdapter {
    final SpacePhotoCompressActivity activity;

    public ResultAnimCallback(SpacePhotoCompressActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SpacePhotoCompressActivity.hideProgress(activity);
    }
}
