/*
 * Requests package details for the pay activity's product. payType "ZFB" maps to sdk value "1" and
 * any other type maps to "2". The terminal is always "1", and payType itself and the activity as
 * callback are passed along.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopPayActivity;

public class PayRequestRunnable implements Runnable {

    final NetFlowShopPayActivity activity;

    final String payType;

    public PayRequestRunnable(NetFlowShopPayActivity ctx, String type) {
        activity = ctx;
        payType = type;
    }

    @Override
    public void run() {
        String sdk, terminal;
        // equals is called on payType, so a null type throws NullPointerException.
        if (payType.equals("ZFB")) {
            sdk = String.valueOf(1);
        } else {
            sdk = String.valueOf(2);
        }
        terminal = String.valueOf(1);
        PackageApiClient.queryPackageDetail(activity, NetFlowShopPayActivity.getProduct(
            activity), sdk, terminal, payType, activity);
    }

}
