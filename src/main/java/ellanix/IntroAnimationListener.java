package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.space.StorageCleanActivity;

/**
 * Drops the activity's intro animator once it has ended.
 */
public class IntroAnimationListener extends AnimatorListenerAdapter {
    final StorageCleanActivity activity;

    public IntroAnimationListener(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        StorageCleanActivity.setIntroAnimator(activity, null);
    }
}
