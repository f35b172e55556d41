/*
 * Runs when the animation it listens to ends. It puts the given text into the activity's search
 * input, then moves the input on its y property from 100 to 0 over 200 ms, so the new text arrives
 * with a short upward slide.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchAnimListener extends AnimatorListenerAdapter {
    final SafeSearchActivity activity;
    final String text;

    public SafeSearchAnimListener(SafeSearchActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SafeSearchActivity.getSearchInput(activity).setText(text);
        ObjectAnimator animator = ObjectAnimator.ofFloat(SafeSearchActivity.getSearchInput(activity), "y", new float[] {100f, 0f});
        animator.setDuration(200L);
        animator.start();
    }
}
