/*
 * Click listener that dismisses its AlertDialogBuilder dialog and changes nothing else, the same
 * click behaviour as TimeModeCancelDismissListener.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.TimeModeSettingsActivity;

public class TimeModeDismissListener implements View.OnClickListener {

    final TimeModeSettingsActivity activity;
    final AlertDialogBuilder dialog;

    public TimeModeDismissListener(TimeModeSettingsActivity activity,
            AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
