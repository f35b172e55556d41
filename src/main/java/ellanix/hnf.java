package ellanix;

import android.animation.Animator;
import android.animation.TimeInterpolator;

/**
 * An animation: a() starts it, b() cancels it. Holds the platform animator that plays it.
 */
public class hnf {
    final Animator animator;

    hnf(Animator animator) {
        this.animator = animator;
    }

    public void a() {
        animator.start();
    }

    public void b() {
        animator.cancel();
    }

    public void a(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void a(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Sets the duration in milliseconds.
     */
    public hnf c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
