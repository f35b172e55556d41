/*
 * Runs one shop-main background job, chosen by the action code given at construction. Results go
 * back either as a message to the main activity's handler or to the activity acting as a
 * PackageApiClient callback.
 */
package ellanix;

import android.os.Message;
import android.text.TextUtils;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;

import java.util.ArrayList;

public class MainTaskRunnable implements Runnable {

    final NetFlowShopMainActivity activity;

    final int action;

    public MainTaskRunnable(NetFlowShopMainActivity ctx, int act) {
        activity = ctx;
        action = act;
    }

    @Override
    public void run() {
        // Action 2 fetches the shop list and posts it as message 11 only when the list holds at
        // least one entry; an empty list posts nothing.
        if (action == 2) {
            ArrayList infos = ShopDataFetcher.fetchList(activity);
            if (infos.isEmpty() || (infos.size() < 1)) {
            } else {
                Message handlerMsg = NetFlowShopMainActivity.getHandler(activity).obtainMessage(11);
                handlerMsg.obj = infos;
                handlerMsg.sendToTarget();
            }
        } else if (action == 3) {
            // Action 3 queries batch details for a one-element array holding the activity's phone
            // number.
            NetflowStatReporter.recordSmsStat(activity, NetFlowShopMainActivity.getShopType(activity), "nfs_plgac");
            PackageApiClient.queryBatchDetails(activity, new String[]{NetFlowShopMainActivity.getPhoneNumber(activity)}, activity);
        } else if (action == 4) {
            // Action 4 requires a selected package with a non-empty code; otherwise it returns
            // before recording nfs_plpac or subscribing.
            if ((NetFlowShopMainActivity.getSelectedPackage(activity) == null) || TextUtils.isEmpty(NetFlowShopMainActivity.getSelectedPackage(activity).code)) {
                return;
            }
            NetflowStatReporter.recordSmsStat(activity, NetFlowShopMainActivity.getShopType(activity), "nfs_plpac");
            PackageApiClient.subscribePackage(activity, NetFlowShopMainActivity.getSelectedPackage(activity), NetFlowShopMainActivity.getShopType(activity), activity);
        } else {
            // Any other action, such as 0 or 5, only posts message 22.
            NetFlowShopMainActivity.getHandler(activity).obtainMessage(22).sendToTarget();
        }
    }

}
