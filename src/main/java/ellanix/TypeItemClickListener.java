package ellanix;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorOverAlarmActivity;

/**
 * Stores the chosen month-beyond action (position mapped through getOptionValues) and closes the
 * dialog.
 */
public class TypeItemClickListener implements AdapterView.OnItemClickListener {

    private final NetFlowMonitorOverAlarmActivity activity;
    private final AlertDialogBuilder dialog;

    public TypeItemClickListener(NetFlowMonitorOverAlarmActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NetflowHelper.setMonthBeyondType(activity,
                NetFlowMonitorOverAlarmActivity.getOptionValues()[position],
                NetFlowMonitorOverAlarmActivity.getCardIndex(activity));
        dialog.dismiss();
        NetFlowMonitorOverAlarmActivity.refreshSummariesOf(activity);
    }
}
