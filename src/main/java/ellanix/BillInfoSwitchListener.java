package ellanix;

import android.content.Context;
import android.view.View;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;

/**
 * Click listener for the charge button on the banner.
 */
public class BillInfoSwitchListener implements View.OnClickListener {
    final BillInfoActivity activity;

    public BillInfoSwitchListener(BillInfoActivity billInfoActivity) {
        this.activity = billInfoActivity;
    }

    public void onClick(View view) {
        WalletLauncher.openWalletGuide(this.activity);
        BillInfoHelper.reportChargeClick((Context) this.activity);
        if (BillInfoActivity.isChargeMode(this.activity)) {
            RechargeStats.reportButtonClicked(this.activity, true);
        } else {
            RechargeStats.reportButtonClicked(this.activity, false);
        }
        BillGuardPrefs.setBillinfoBinnerShowTime(this.activity,
                System.currentTimeMillis());
        BillInfoActivity.getBannerView(this.activity).setVisibility(View.GONE);
    }
}
