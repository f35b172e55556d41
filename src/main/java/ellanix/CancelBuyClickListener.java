/*
 * Closes the purchase dialog that FlowBuyClickListener built and stored on the bill-buy activity,
 * reaching that activity through the parent listener's host; it sends nothing.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

class CancelBuyClickListener implements View.OnClickListener {
    final FlowBuyClickListener parent;

    CancelBuyClickListener(FlowBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
            NetFlowShopBillBuyActivity.getShopDialog(parent.host.activity).dismiss();
    }
}
