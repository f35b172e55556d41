/*
 * Opens NetFlowMonitorLocationActivity on click, unless the click comes from that activity, in
 * which case it does nothing. The flag comes from showRequestDialog, which compares the activity's
 * exact class.
 */
package ellanix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;

final class LocationClickListener implements View.OnClickListener {
    final boolean isLocationPage;
    final Activity activity;

    LocationClickListener(boolean isLocationPage, Activity activity) {
        this.isLocationPage = isLocationPage;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!isLocationPage) {
            Intent intent = new Intent(activity, NetFlowMonitorLocationActivity.class);
            ActivityLauncher.start(activity, intent);
        }
    }
}
