package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillBuyActivity;

/**
 * The bill-buy screen's "correction needed" button: opens the operator/plan screen for the card;
 * its result (request 100) reloads the bill-buy screen.
 */
public class NetCorrectOpenListener implements View.OnClickListener {
    final NetFlowShopBillBuyActivity activity;

    public NetCorrectOpenListener(NetFlowShopBillBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NetFlowMonitorLocationActivity.class);
        intent.putExtra("extra.netflow.card", NetFlowShopBillBuyActivity.getSimSlot(activity));
        activity.startActivityForResult(intent, 100);
    }
}
