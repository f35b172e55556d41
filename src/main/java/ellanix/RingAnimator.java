package ellanix;

import com.daldato.optimizer.module.diagnostic.CircleProgressView;

/** Steps the rings of a CircleProgressView about 60 times a second while it is animating. */
public class RingAnimator implements Runnable {
    private final CircleProgressView view;

    public RingAnimator(CircleProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (CircleProgressView.isRunning(view)) {
            step(view.ringOne);
            step(view.ringTwo);
            step(view.ringThree);
            step(view.ringFour);
            view.postInvalidate();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void step(ProgressRing ring) {
        if (ring != null) {
            ring.step();
        }
    }
}
