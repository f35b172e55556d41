package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

/**
 * Holds the bill-buy screen for the click listeners of its product list.
 */
public class BillBuyOwner {
    public final NetFlowShopBillBuyActivity activity;

    public BillBuyOwner(NetFlowShopBillBuyActivity activity) {
        this.activity = activity;
    }
}
