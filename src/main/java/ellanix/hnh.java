package ellanix;

import android.animation.Animator;

/**
 * Animation listener with empty defaults: a(hnf) runs when the animation ends, b(hnf) when it
 * starts.
 */
public abstract class hnh implements Animator.AnimatorListener {

    public void a(hnf animation) {
    }

    public void b(hnf animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        b(new hnf(animation));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        a(new hnf(animation));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
