/*
 * Passes its two strings, first and then second, to PackageApiClient.reportClick for the pay
 * activity on whichever thread runs it; it posts nothing back itself.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopPayActivity;

public class SubmitOrderRunnable implements Runnable {

    final NetFlowShopPayActivity activity;

    final String first;

    final String second;

    public SubmitOrderRunnable(NetFlowShopPayActivity ctx, String first, String second) {
        activity = ctx;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        PackageApiClient.reportClick(activity, first, second);
    }

}
