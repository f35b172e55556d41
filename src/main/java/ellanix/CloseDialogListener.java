/*
 * Click handler for the accessibility guide dialog's cancel button. It reports a stats event,
 * cancels the dialog, then finishes the owning activity, so dismissing the guide also leaves the
 * home screen.
 */
package ellanix;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final MainActivity2 activity;
    final AlertDialogBuilder dialog;

    CloseDialogListener(MainActivity2 activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.get(this.activity).reportEvent("superacc", "pa_hq_gd_cl", Integer.valueOf(1));
        this.dialog.cancel();
        this.activity.finish();
    }
}
