package ellanix;

import com.daldato.optimizer.module.accelerate.accessbility.OpenAccessibilityActivity;

/** Takes the guide's tip overlay away once its time is up. */
public class OpenAccessibilityRunnable implements Runnable {
    private final OpenAccessibilityActivity activity;

    public OpenAccessibilityRunnable(OpenAccessibilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissOverlay();
    }
}
