/*
 * Handles the traffic-detail screen's save-flow button. It starts SaveFlowMainActivity from the
 * activity given at construction and reports event sftc with key gst.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowTrafficDetailActivity;
import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

public class SaveFlowClickListener implements View.OnClickListener {

    final NetFlowTrafficDetailActivity activity;

    public SaveFlowClickListener(NetFlowTrafficDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onClick(View v) {
        // Opens the save-flow screen through launchActivity, then reports the event with value 1.
        final Intent intent = new Intent(activity, SaveFlowMainActivity.class);
        // The Intent is started through the activity's launchActivity rather than a direct
        // startActivity call.
        activity.launchActivity(intent);
        StatsReporter.getInstance(activity).reportEvent("sftc", "gst", 1);
    }

}
