/*
 * Receives a broadcast for an AntispamAchieveActivity. Each broadcast posts message 2 to the
 * activity's UI handler. When the intent's upgrade extra is true, it also runs the device-side
 * upgrade handling and opens the level dialog.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.AntispamAchieveActivity;

public class AchieveUpgradeReceiver extends BroadcastReceiver {

    final AntispamAchieveActivity activity;
    
    private AchieveUpgradeReceiver(AntispamAchieveActivity activity_to_remove) {
        super();
        this.activity = activity_to_remove;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AntispamAchieveActivity.getUiHandler(activity).sendEmptyMessage(2);
        // False is passed as the default, so only an intent that reads as true runs the upgrade
        // steps below.
        boolean isUpgrade = IntentExtrasReader.getBooleanExtra(intent,
                        "extra.antispam.isupgrade", false);
        if (isUpgrade) {
            DeviceUtil.handleAchieveUpgrade(context);
            AntispamAchieveActivity.openLevelDialog(activity, context);
        }
    }
    
    public AchieveUpgradeReceiver(AntispamAchieveActivity activity,
            AntispamAchieveFinisher finisher) {
        this(activity);
    }

}
