package ellanix;

import android.view.View;
import android.widget.SeekBar;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorOverAlarmActivity;

/**
 * Saves the daily limit (half the bar's progress, as the bar runs doubled) and switches the
 * alarm on, or off for 0.
 */
public class LimitSaveListener implements View.OnClickListener {

    private final NetFlowMonitorOverAlarmActivity activity;
    private final SeekBar limitBar;

    public LimitSaveListener(NetFlowMonitorOverAlarmActivity activity, SeekBar limitBar) {
        this.activity = activity;
        this.limitBar = limitBar;
    }

    @Override
    public void onClick(View v) {
        int value = limitBar.getProgress() / 2;
        NetflowHelper.setDayAlarmLimit(activity, value,
                NetFlowMonitorOverAlarmActivity.getCardIndex(activity));
        NetFlowMonitorOverAlarmActivity.applyLimitEnabled(activity, value > 0);
        NetFlowMonitorOverAlarmActivity.refreshSummariesOf(activity);
    }
}
