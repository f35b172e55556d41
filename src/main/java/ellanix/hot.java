package ellanix;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * An animation between values: b(int[]) runs through ints, listeners follow each frame.
 */
public class hot extends hnf {

    hot(ValueAnimator animator) {
        super(animator);
    }

    public static hot b(int[] values) {
        return new hot(ValueAnimator.ofInt(values));
    }

    ValueAnimator valueAnimator() {
        return (ValueAnimator) animator;
    }

    public void a(ValueAnimator.AnimatorUpdateListener listener) {
        valueAnimator().addUpdateListener(listener);
    }

    public void a(final hpa listener) {
        valueAnimator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(hot.this);
            }
        });
    }

    public void a(TypeEvaluator evaluator) {
        valueAnimator().setEvaluator(evaluator);
    }

    /**
     * Sets the duration in milliseconds.
     */
    public hot d(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /**
     * How far the animation is, 0 to 1 (before the interpolator).
     */
    public float n() {
        return valueAnimator().getAnimatedFraction();
    }
}
