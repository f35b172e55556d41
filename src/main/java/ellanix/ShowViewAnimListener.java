/*
 * Makes the given view visible as soon as its animation starts, so the view is shown from the
 * animation's first frame rather than only after it ends.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ShowViewAnimListener extends AnimatorListenerAdapter {
    final SuperAccMainActivity activity;
    final View view;

    public ShowViewAnimListener(SuperAccMainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
