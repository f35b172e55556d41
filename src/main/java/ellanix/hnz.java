package ellanix;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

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

    public static hnz a(Object target, hop[] holders) {
        PropertyValuesHolder[] values = new PropertyValuesHolder[holders.length];
        for (int i = 0; i < holders.length; i++) {
            values[i] = holders[i].holder;
        }
        return new hnz(ObjectAnimator.ofPropertyValuesHolder(target, values));
    }

    @Override
    public hnz c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
