package ellanix;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

/**
 * Forwards every click to reload, whichever view was clicked.
 */
class BillBuyClickListener implements View.OnClickListener {
    final BillBuyOwner owner;

    BillBuyClickListener(BillBuyOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NetFlowShopBillBuyActivity.reload(owner.activity);
    }
}
