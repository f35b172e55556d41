/*
 * Receives the upgrade broadcast; only when the intent's upgrade flag is true does it run the
 * device-side upgrade handling and then ask the owning fragment to show the achievement dialog.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AchieveUpgradeReceiver2 extends BroadcastReceiver {

    final StrangerLogsFragment fragment;

    AchieveUpgradeReceiver2(StrangerLogsFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        boolean upgraded = IntentExtrasReader.getBooleanExtra(intent, "extra.antispam.isupgrade", false);
        if (upgraded) {
            DeviceUtil.onAchieveUpgrade(context);
            fragment.showAchieveDialog();
        }
    }
}
