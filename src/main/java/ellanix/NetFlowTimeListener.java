package ellanix;

import android.view.View;

import com.daldato.optimizer.module.billguard.view.TimePickerView;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorPackageActivity;

/**
 * OK button of the idle-period dialog: hands the two picked times to the package screen.
 */
public class NetFlowTimeListener implements View.OnClickListener {

    private final NetFlowMonitorPackageActivity activity;
    private final TimePickerView startPicker;
    private final TimePickerView endPicker;

    public NetFlowTimeListener(NetFlowMonitorPackageActivity activity, TimePickerView startPicker,
            TimePickerView endPicker) {
        this.activity = activity;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
    }

    @Override
    public void onClick(View v) {
        NetFlowMonitorPackageActivity.setTimeRangeOf(activity, startPicker.getHour(),
                startPicker.getMinute(), endPicker.getHour(), endPicker.getMinute());
    }
}
