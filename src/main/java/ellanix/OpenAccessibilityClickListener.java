package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.accessbility.OpenAccessibilityActivity;

/** Closes the guide's tip overlay. */
public class OpenAccessibilityClickListener implements View.OnClickListener {
    private final OpenAccessibilityActivity activity;

    public OpenAccessibilityClickListener(OpenAccessibilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissOverlay();
    }
}
