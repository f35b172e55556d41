/*
 * Reads the token from LcTokenHelper.getLcToken and asks PackageApiClient for the package list.
 * The order-list activity is passed both as the context and as the result callback.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopOrderListActivity;

public class LoadOrdersRunnable implements Runnable {

    final NetFlowShopOrderListActivity activity;

    public LoadOrdersRunnable(NetFlowShopOrderListActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        String token = LcTokenHelper.getLcToken(activity);
        PackageApiClient.queryPackageList(activity, token, activity);
    }

}
