/*
 * Removes the floating overlay view from the window manager when tapped.
 */
package ellanix;

import android.view.View;
import android.view.WindowManager;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class RemoveOverlayClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;

    public RemoveOverlayClickListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The window manager is set to null after removal, so a later tap finds null and does
        // nothing instead of removing the view again.
        if (SuperAccMainActivity.getWindowManager(activity) != null) {
            SuperAccMainActivity.getWindowManager(activity).removeView(SuperAccMainActivity.getFloatingView(activity));
            SuperAccMainActivity.setWindowManager(activity, (WindowManager)null);
        }
    }
}
