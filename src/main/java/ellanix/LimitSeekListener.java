package ellanix;

import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorOverAlarmActivity;

import java.text.DecimalFormat;

/**
 * Daily-limit seek bar: the bar runs at twice the stored percentage, so progress p shows p and
 * p% of the package total in MB.
 */
public class LimitSeekListener implements SeekBar.OnSeekBarChangeListener {

    final NetFlowMonitorOverAlarmActivity activity;
    final long totalFlowMB;
    final TextView limitText;
    final DecimalFormat format;
    final TextView totalText;

    public LimitSeekListener(NetFlowMonitorOverAlarmActivity activity, long totalFlowMB,
            TextView limitText, DecimalFormat format, TextView totalText) {
        this.activity = activity;
        this.totalFlowMB = totalFlowMB;
        this.limitText = limitText;
        this.format = format;
        this.totalText = totalText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        totalText.setText(activity.getString(R.string.nf_net_flow_monitor_over_alarm_activity_0890, progress));
        limitText.setText(activity.getString(R.string.nf_net_flow_monitor_over_alarm_activity_0891, (float) (progress * totalFlowMB * 0.01)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
