/*
 * Handles a choice from the stranger-log menu. The position maps to a string resource id in the
 * list showStrangerLogMenu built. That id selects blocking, copying, texting or dialing the
 * number, deleting the log, removing the user's label, or opening the label grid to add or edit a
 * label.
 */
package ellanix;

import android.widget.Toast;

import com.daldato.optimizer.module.antispam.spamcall.model.StrangerLogsViewItem;

import java.util.ArrayList;

class StrangerLogsActionListener implements NetFlowSelectionListener {

    final StrangerLogsFragment fragment;
    final ArrayList actions;
    final String number;
    final int index;
    final long id;
    final StrangerLogsViewItem item;

    StrangerLogsActionListener(StrangerLogsFragment fragment, ArrayList actions, String number, int index, long id, StrangerLogsViewItem item) {
        this.fragment = fragment;
        this.actions = actions;
        this.number = number;
        this.index = index;
        this.id = id;
        this.item = item;
    }

    @Override
    public void onSelected(int pos) {
        int action = ((Integer) actions.get(pos)).intValue();

        if (action == R.string.logs_list_praise) {
            fragment.toggleBlockNumber(number);
        } else if (action == R.string.logs_list_copy) {
            SmsUtil.copyNumber(fragment.context, number);
        } else if (action == R.string.logs_list_sms) {
            SmsUtil.sendSms(fragment.context, number);
        } else if (action == R.string.logs_list_call) {
            SmsUtil.dial(fragment.context, number);
        } else if (action == R.string.logs_list_delete_log) {
            // index is the row position given to showStrangerLogMenu and must still match logs
            // when the choice arrives; the stored log is deleted through labelManager.
            fragment.logs.remove(index);
            fragment.handler.sendEmptyMessage(100);
            fragment.labelManager.deleteLog(id);
            AppContextHolder.showToast(R.string.logs_list_toast_delete_log_done, Toast.LENGTH_SHORT);
        } else if (action == R.string.logs_list_unmark) {
            // Only the adapter is refreshed here, because the logs list itself is unchanged.
            fragment.labelManager.removeLabel(number);
            fragment.adapter.notifyDataSetChanged();
            AppContextHolder.showToast(R.string.unknown_label_removed_toast, Toast.LENGTH_SHORT);
        } else if (action == R.string.logs_list_mark || action == R.string.logs_list_edit_label) {
            fragment.showLabelGrid(item);
        }
    }
}
