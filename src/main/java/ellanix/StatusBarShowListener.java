/*
 * Makes the activity's animation view visible when the animation ends, so the view appears after
 * the animation has run, not at its start.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daldato.optimizer.statusbar.StatusBarAccActivity;

public class StatusBarShowListener extends AnimatorListenerAdapter {
    final StatusBarAccActivity activity;

    public StatusBarShowListener(StatusBarAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        StatusBarAccActivity.getAnimView(activity).setVisibility(View.VISIBLE);
    }
}
