/*
 * On tap, installs a fresh OverlayGuideReceiver as the activity's cleaner, starts its guide and
 * dismisses the dialog.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ClearAccClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final AlertDialogBuilder dialog;

    public ClearAccClickListener(SuperAccMainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SuperAccMainActivity.setCleaner(activity, new OverlayGuideReceiver(activity));
        // The cleaner is read back through the activity, so startGuide runs on the instance just
        // stored.
        SuperAccMainActivity.getCleaner(activity).startGuide();
        dialog.dismiss();
    }
}
