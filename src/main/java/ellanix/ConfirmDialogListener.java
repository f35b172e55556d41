package ellanix;

import android.view.View;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * "Continue" of the turn-off dialog: switches the VPN off in the background.
 */
public class ConfirmDialogListener implements View.OnClickListener {
    final SaveFlowMainActivity activity;

    public ConfirmDialogListener(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VpnSettings.setEnabled(activity, false);
        TaskExecutor.getInstance().executeUi(new Runnable() {
            @Override
            public void run() {
                SaveFlowMainActivity.getVpnManager(activity).switchState(false);
                SaveFlowMainActivity.getHandler(activity).obtainMessage(5).sendToTarget();
            }
        });
    }
}
