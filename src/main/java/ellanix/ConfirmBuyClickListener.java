/*
 * Confirms a purchase from the shared dialog. It reports event s_cbb with the request JSON for the
 * parent's amount, sets the overlay type to that amount and then calls triggerUpdate. It then
 * calls sendBuySmsFor with the product's code and receiver, shows a long toast and dismisses the
 * dialog. It takes every value from the FlowBuyClickListener that created it.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.netflowmgr.NetflowOverlayReceiver;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

class ConfirmBuyClickListener implements View.OnClickListener {
    final FlowBuyClickListener parent;

    ConfirmBuyClickListener(FlowBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.getInstance(parent.host.activity).reportEvent("s_cbb", NetFlowShopBillBuyActivity.buildRequestJson((Context) parent.host.activity, parent.money));
        NetFlowOverlayManager.getInstance(parent.host.activity).setOverlayBugType(parent.money);
        NetflowOverlayReceiver.triggerUpdate();
        NetFlowShopBillBuyActivity.sendBuySmsFor(parent.host.activity, parent.product.code, parent.product.receiver);
        ToastUtil.showToast(parent.host.activity, parent.host.activity.getString(R.string.nf_confirm_buy_click_listener_0818), Toast.LENGTH_LONG);
        NetFlowShopBillBuyActivity.getShopDialog(parent.host.activity).dismiss();
    }
}
