package ellanix;

import android.animation.ObjectAnimator;

/**
 * Animates one float property of a target (for example "alpha" or "translationY").
 */
public class hnz extends hot {

    hnz(ObjectAnimator animator) {
        super(animator);
    }

    public static hnz a(Object target, String property, float[] values) {
        return new hnz(ObjectAnimator.ofFloat(target, property, values));
    }

    @Override
    public hnz c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
