/*
 * Starts a flow-package purchase when a package is tapped, after first reporting event s_canb. For
 * operator types 1 and 2 it opens NetFlowShopBillPayActivity, passing the provider, size, money
 * and product code as extras. For any other type it fills a confirm dialog kept on the bill-buy
 * activity. That dialog's buttons are a ConfirmBuyClickListener and a CancelBuyClickListener built
 * around this listener, so they read its money and product.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillPayActivity;

class FlowBuyClickListener implements View.OnClickListener {
    final String money;
    final String size;
    final String productCode;
    final BillCodeInfo product;
    final BillBuyOwner host;

    FlowBuyClickListener(BillBuyOwner host, String money, String size, String productCode, BillCodeInfo product) {
        this.host = host;
        this.money = money;
        this.size = size;
        this.productCode = productCode;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.getInstance(host.activity).reportEvent("s_canb", NetFlowShopBillBuyActivity.buildRequestJson((Context) host.activity, this.money));
        if (NetFlowShopBillBuyActivity.getOperatorType(host.activity) == 1 || NetFlowShopBillBuyActivity.getOperatorType(host.activity) == 2) {
            final Intent ai = new Intent();
            ai.putExtra("provider", NetFlowShopBillBuyActivity.getOperatorType(host.activity));
            ai.putExtra("flowsetsize", this.size);
            ai.putExtra("flowsetmoney", this.money);
            ai.putExtra("productcode", this.productCode);
            ai.setClass(host.activity, NetFlowShopBillPayActivity.class);
            host.activity.startActivity(ai);
        } else {
            // The dialog is built once per activity and then reused.
            if (NetFlowShopBillBuyActivity.getShopDialog(host.activity) == null) {
                NetFlowShopBillBuyActivity.setShopDialog(host.activity, new AlertDialogBuilder(host.activity));
            }
            // Each click rewrites the title, message and both buttons, so the buttons always act
            // on the package tapped most recently.
            NetFlowShopBillBuyActivity.getShopDialog(host.activity).setTitle(R.string.nf_flow_buy_click_listener_04b4);
            // The message string is formatted with money as its first argument and size as its
            // second.
            NetFlowShopBillBuyActivity.getShopDialog(host.activity).setMessage(host.activity.getString(R.string.nf_flow_buy_click_listener_0815, this.money, this.size));
            NetFlowShopBillBuyActivity.getShopDialog(host.activity).setPositiveButton(R.string.nf_flow_buy_click_listener_080d, new ConfirmBuyClickListener(this));
            NetFlowShopBillBuyActivity.getShopDialog(host.activity).setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, new CancelBuyClickListener(this));
            // While the dialog is open, a second tap still replaces its text and buttons, but it
            // does not re-record the cached number, the sender or the overtime stamp.
            if (!NetFlowShopBillBuyActivity.getShopDialog(host.activity).isShowing()) {
                NetFlowShopBillBuyActivity.getShopDialog(host.activity).show();
                NetFlowShopBillBuyActivity.setCachedNumber(this.product.code);
                NetFlowShopBillBuyActivity.setLastSender(this.product.receiver);
                NetFlowOverlayManager.getInstance(host.activity).setOverlayOvertime(System.currentTimeMillis());
            }
        }
    }

}
