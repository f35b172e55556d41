package ellanix;

import android.view.View;
import android.widget.SeekBar;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorOverAlarmActivity;

/**
 * Saves the monthly alarm percentage and switches that alarm on, or off for 0.
 */
public class PercentSaveListener implements View.OnClickListener {

    private final NetFlowMonitorOverAlarmActivity activity;
    private final SeekBar limitBar;

    public PercentSaveListener(NetFlowMonitorOverAlarmActivity activity, SeekBar limitBar) {
        this.activity = activity;
        this.limitBar = limitBar;
    }

    @Override
    public void onClick(View v) {
        int value = limitBar.getProgress();
        NetflowHelper.setMonthAlarmLimit(activity, value,
                NetFlowMonitorOverAlarmActivity.getCardIndex(activity));
        NetFlowMonitorOverAlarmActivity.applyPercentEnabled(activity, value > 0);
        NetFlowMonitorOverAlarmActivity.refreshSummariesOf(activity);
    }
}
