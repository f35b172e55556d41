/*
 * Shared click handler for a traffic detail row's exclude and include buttons. The clicked view's
 * tag must hold the row's TrafficDetailItem, which goes to adjustTrafficNumber with 1 for exclude
 * or 2 for include. Clicks from any other view id are ignored.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowTrafficDetailActivity;

public class TrafficDetailClickListener implements View.OnClickListener {

    final NetFlowTrafficDetailActivity activity;

    public TrafficDetailClickListener(NetFlowTrafficDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.traffic_detail_exclude) {
            // A tag of any other type throws ClassCastException here.
            TrafficDetailItem flowBatch = (TrafficDetailItem) v.getTag();
            NetFlowTrafficDetailActivity.adjustTrafficNumber(activity, flowBatch, 1);
        } else if (v.getId() == R.id.traffic_detail_include) {
            TrafficDetailItem flowBatch = (TrafficDetailItem) v.getTag();
            NetFlowTrafficDetailActivity.adjustTrafficNumber(activity, flowBatch, 2);
        }
    }
}
