/*
 * Opens the customer-service screen from the main shop activity's popup menu. It records stat
 * nfs_csc for the current shop type, points the Intent given to the constructor at
 * NetFlowShopCustomerServiceActivity, opens it through openActivity and hides the menu.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopCustomerServiceActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;

public class CustomerServiceClickListener implements View.OnClickListener {

    final NetFlowShopMainActivity activity;

    final Intent intent;

    final AnchoredPopup dialog;
    
    public CustomerServiceClickListener(NetFlowShopMainActivity ctx, Intent iIntent, AnchoredPopup menu) {
        activity = ctx;
        intent = iIntent;
        dialog = menu;
    }

    @Override
    public void onClick(View v) {
        NetflowStatReporter.recordSmsStat(activity, NetFlowShopMainActivity.getShopType(activity), "nfs_csc");
        // setClass changes the Intent object itself, so any other holder of that same Intent sees
        // the new target.
        intent.setClass(activity, NetFlowShopCustomerServiceActivity.class);
        activity.openActivity(intent);
        dialog.hide();
    }

}
