/*
 * Reloads the order list on tap, but only when NetworkUtils2 reports an available network.
 * Otherwise it shows a short toast and leaves the list as it is.
 */
package ellanix;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopOrderListActivity;

public class OrderListRefreshClickListener implements View.OnClickListener{

    final NetFlowShopOrderListActivity activity;
    
    public OrderListRefreshClickListener(NetFlowShopOrderListActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            NetFlowShopOrderListActivity.reloadOrders(activity);
        } else {
            ToastUtil.showToast(activity, R.string.nf_net_flow_shop_order_list_activity_04df, Toast.LENGTH_SHORT);
        }
    }
    
}
