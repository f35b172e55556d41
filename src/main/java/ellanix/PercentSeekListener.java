package ellanix;

import android.widget.TextView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorOverAlarmActivity;

import java.text.DecimalFormat;

/**
 * Monthly-percentage seek bar: progress p shows p% and p% of the package total in MB.
 */
public class PercentSeekListener extends LimitSeekListener {

    public PercentSeekListener(NetFlowMonitorOverAlarmActivity activity, long totalFlowMB,
            TextView limitText, DecimalFormat format, TextView totalText) {
        super(activity, totalFlowMB, limitText, format, totalText);
    }
}
