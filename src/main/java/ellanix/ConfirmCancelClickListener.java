/*
 * Starts the overlay guide in the same way as the other dialog buttons. It then records a stats
 * event whose key depends on the skipped flag given at construction, and cancels the dialog.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ConfirmCancelClickListener implements View.OnClickListener {
    final SuperAccMainActivity activity;
    final boolean skipped;
    final AlertDialogBuilder dialog;

    public ConfirmCancelClickListener(SuperAccMainActivity activity, boolean skipped, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.skipped = skipped;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SuperAccMainActivity.setCleaner(activity, new OverlayGuideReceiver(activity));
        SuperAccMainActivity.getCleaner(activity).startGuide();
        // When skipped is true it reports pa_gd_f_n, and when false it reports pa_gd_f_n_s, each
        // with a count of one.
        if (skipped) {
            StatsReporter.getInstance(activity).report("superacc", "pa_gd_f_n", 1);
        } else {
            StatsReporter.getInstance(activity).report("superacc", "pa_gd_f_n_s", 1);
        }
        dialog.cancel();
    }
}
