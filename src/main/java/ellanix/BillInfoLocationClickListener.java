package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;

/**
 * Click listener that opens the location screen.
 */
public class BillInfoLocationClickListener implements View.OnClickListener {
    final BillInfoActivity activity;

    public BillInfoLocationClickListener(BillInfoActivity billInfoActivity) {
        this.activity = billInfoActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, NetFlowMonitorLocationActivity.class);
        this.activity.launchIntent(intent);
    }
}
