package ellanix;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a task on the UI thread on every animation frame while a scan loads. Its current value
 * sweeps from 0 to 1 once a second, over and over, so the task can move a display on smoothly
 * between the scan's own progress reports.
 */
public class LoadingTimer {
    private final ValueAnimator animator;

    public LoadingTimer(final Runnable task) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                task.run();
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public float getCurrentValue() {
        return animator.getAnimatedFraction();
    }
}
