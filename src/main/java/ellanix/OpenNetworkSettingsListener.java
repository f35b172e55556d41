package ellanix;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

/**
 * The bill-buy screen's "no network" view: opens the system's wireless and network settings.
 */
public class OpenNetworkSettingsListener implements View.OnClickListener {
    final NetFlowShopBillBuyActivity activity;

    public OpenNetworkSettingsListener(NetFlowShopBillBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (IntentUtil.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        }
    }
}
