package ellanix;

import android.view.View;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;

/**
 * Click listener that handles a banner click and hides the banner.
 */
public class BillInfoDismissListener implements View.OnClickListener {
    final BillInfoActivity activity;

    public BillInfoDismissListener(BillInfoActivity billInfoActivity) {
        this.activity = billInfoActivity;
    }

    public void onClick(View view) {
        WalletLauncher.openWalletGuide(this.activity);
        BillInfoHelper.reportBinderClick(this.activity);
        RechargeStats.reportBannerClicked(this.activity);
        BillGuardPrefs.setBillinfoBinnerShowTime(this.activity,
                System.currentTimeMillis());
        BillInfoActivity.getBannerView(this.activity).setVisibility(View.GONE);
    }
}
