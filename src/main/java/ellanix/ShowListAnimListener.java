package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ShowListAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;

    public ShowListAnimListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Shows the settings button as its fade-in starts. HideListAnimListener hides it at the
        // end.
        SuperAccMainActivity.getTitleBar(activity).setAnimating(true);
    }
}
