package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class HideListAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;

    public HideListAnimListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clears the animating mark that ShowListAnimListener set at start.
        SuperAccMainActivity.getTitleBar(activity).setAnimating(false);
    }
}
