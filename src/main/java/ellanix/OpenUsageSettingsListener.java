package ellanix;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

/**
 * The bill-buy screen's settings dialog button: opens the usage access settings and closes the
 * dialog.
 */
public class OpenUsageSettingsListener implements View.OnClickListener {
    final NetFlowShopBillBuyActivity activity;

    public OpenUsageSettingsListener(NetFlowShopBillBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UsageAccessUtil.requestAccess(activity);
        NetFlowShopBillBuyActivity.getSettingDialog(activity).dismiss();
    }
}
