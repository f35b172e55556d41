package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * A group of animations: a(...) plays them together, b(...) one after the other.
 */
public class hni extends hnf {

    public hni() {
        super(new AnimatorSet());
    }

    private AnimatorSet set() {
        return (AnimatorSet) animator;
    }

    private static Animator[] animators(hnf[] items) {
        Animator[] result = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = items[i].animator;
        }
        return result;
    }

    public void a(hnf... items) {
        set().playTogether(animators(items));
    }

    public void b(hnf... items) {
        set().playSequentially(animators(items));
    }

    @Override
    public hni c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
