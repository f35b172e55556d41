package ellanix;

import android.view.View;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * "Cancel" of the data-saver dialog: drops a pending enable request.
 */
public class VpnDialogCancelListener implements View.OnClickListener {
    final SaveFlowMainActivity activity;

    public VpnDialogCancelListener(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VpnSettings.setEnabled(activity, false);
    }
}
