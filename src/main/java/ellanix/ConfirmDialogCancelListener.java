package ellanix;

import android.view.View;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * "Cancel" of the turn-off dialog: keeps the VPN and closes the dialog.
 */
public class ConfirmDialogCancelListener implements View.OnClickListener {
    final SaveFlowMainActivity activity;
    final AlertDialogBuilder dialog;

    public ConfirmDialogCancelListener(SaveFlowMainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
