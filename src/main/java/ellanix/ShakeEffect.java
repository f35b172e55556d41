package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shakes a view side to side (a few quick turns) and then tells its listener, which opens the
 * bonus.
 */
public class ShakeEffect {
    final ObjectAnimator animator;

    ShakeEffect(View view, AnimatorListenerAdapter listener) {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, -20f, 20f, 0f);
        animator.setDuration(800);
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
