package ellanix;

import android.view.View;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * "Retry" of the weak-network dialog: closes it and tries to turn the VPN on again.
 */
public class RetryDialogListener implements View.OnClickListener {
    final SaveFlowMainActivity activity;
    final AlertDialogBuilder dialog;

    public RetryDialogListener(SaveFlowMainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SaveFlowMainActivity.updateVpnState(activity, true);
    }
}
