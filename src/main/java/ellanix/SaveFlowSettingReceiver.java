/*
 * Broadcast receiver tied to one settings activity: when a specific VPN action arrives, it
 * unchecks that activity's save-flow switch.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.saveflow.SaveFlowSettingActivity;

public class SaveFlowSettingReceiver extends BroadcastReceiver {
    final SaveFlowSettingActivity settingActivity;
    
    public SaveFlowSettingReceiver(SaveFlowSettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The activity can veto the update; while it reports that it is ignoring VPN actions,
            // every intent is dropped before its action is even read.
            if (SaveFlowSettingActivity.isIgnoringVpnAction(settingActivity)) {
                return;
            }
            String action = intent.getAction();
            if ("com.daldato.optimizer.action.QB_VPN_APE".equals(action)) {
                SaveFlowSettingActivity.getSaveFlowSwitch(settingActivity).setChecked(false);
            }
        }

    }
}
