package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * Tells the save-flow screen (message 5) that the VPN went down.
 */
public class VpnStateReceiver extends BroadcastReceiver {
    final SaveFlowMainActivity activity;

    public VpnStateReceiver(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.daldato.optimizer.action.QB_VPN_APE".equals(intent.getAction())) {
            SaveFlowMainActivity.getHandler(activity).obtainMessage(5).sendToTarget();
        }
    }
}
