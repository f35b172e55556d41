/*
 * Opens the order-list screen from the main shop activity's popup menu. It records stat nfs_uoc
 * for the current shop type, points the constructor's Intent at NetFlowShopOrderListActivity,
 * opens it through openActivity and hides the menu.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopOrderListActivity;

public class OrderListClickListener implements View.OnClickListener {

    final NetFlowShopMainActivity activity;

    final Intent intent;

    final AnchoredPopup dialog;
    
    public OrderListClickListener(NetFlowShopMainActivity ctx, Intent iIntent, AnchoredPopup menu) {
        activity = ctx;
        intent = iIntent;
        dialog = menu;
    }

    @Override
    public void onClick(View v) {
        NetflowStatReporter.recordSmsStat(activity, NetFlowShopMainActivity.getShopType(activity), "nfs_uoc");
        // The class is set on the shared Intent right before it is opened, so its previous target
        // does not matter.
        intent.setClass(activity, NetFlowShopOrderListActivity.class);
        activity.openActivity(intent);
        dialog.hide();
    }

}
