/*
 * On tap, installs a fresh OverlayGuideReceiver as the activity's cleaner, starts its guide and
 * closes the anchored popup.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ClosePanelClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AnchoredPopup popup;

    public ClosePanelClickListener(SuperAccMainActivity activity, AnchoredPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Each tap replaces any previous cleaner with a new receiver.
        SuperAccMainActivity.setCleaner(activity, new OverlayGuideReceiver(activity));
        SuperAccMainActivity.getCleaner(activity).startGuide();
        popup.dismiss();
    }
}
