package ellanix;

import android.view.View;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * "Cancel" of the weak-network dialog: closes it.
 */
public class RetryDialogCancelListener implements View.OnClickListener {
    final SaveFlowMainActivity activity;
    final AlertDialogBuilder dialog;

    public RetryDialogCancelListener(SaveFlowMainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
