package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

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
        hnz animator = hnz.a(SafeSearchActivity.getSearchInput(activity), "y", new float[] {100f, 0f});
        animator.c(200L);
        animator.a();
    }
}
