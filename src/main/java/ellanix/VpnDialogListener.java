package ellanix;

import android.view.View;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * "Turn on" of the data-saver dialog: starts the enable flow.
 */
public class VpnDialogListener implements View.OnClickListener {
    final SaveFlowMainActivity activity;

    public VpnDialogListener(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveFlowMainActivity.updateVpnState(activity, true);
    }
}
