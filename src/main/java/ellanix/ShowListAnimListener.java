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
        // Marks the title bar as animating at start. HideListAnimListener clears the mark at the
        // end.
        SuperAccMainActivity.getTitleBar(activity).setAnimating(true);
    }
}
