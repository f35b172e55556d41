package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * Closes the save-flow screen when its "VPN unavailable" dialog goes away.
 */
public class VpnErrorDismissListener implements DialogInterface.OnDismissListener {
    final SaveFlowMainActivity activity;

    public VpnErrorDismissListener(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
