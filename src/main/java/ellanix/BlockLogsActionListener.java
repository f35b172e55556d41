/*
 * Handles a choice from the block-log menu. The chosen position is mapped back to a string
 * resource id, and that id selects copying, texting or dialing the number, or deleting the log.
 */
package ellanix;

import android.widget.Toast;

import java.util.ArrayList;

class BlockLogsActionListener implements NetFlowSelectionListener {

    final StrangerLogsFragment fragment;
    final ArrayList actions;
    final String number;
    final int index;
    final long id;

    BlockLogsActionListener(StrangerLogsFragment fragment, ArrayList actions, String number, int index, long id) {
        this.fragment = fragment;
        this.actions = actions;
        this.number = number;
        this.index = index;
        this.id = id;
    }

    @Override
    public void onSelected(int pos) {
        // pos indexes the same list that showBlockLogMenu passed to setItems, so both must come
        // from one build of the menu.
        int action = ((Integer) actions.get(pos)).intValue();

        if (action == R.string.logs_list_copy) {
            SmsUtil.copyNumber(fragment.context, number);
        } else if (action == R.string.logs_list_sms) {
            SmsUtil.sendSms(fragment.context, number);
        } else if (action == R.string.logs_list_call) {
            SmsUtil.dial(fragment.context, number);
        } else if (action == R.string.logs_list_delete_log) {
            // The row leaves the in-memory list and message 100 goes out before the stored log is
            // deleted; deleting is true only around the deleteLog call.
            fragment.logs.remove(index);
            fragment.handler.sendEmptyMessage(100);
            fragment.deleting = true;
            fragment.logsManager.deleteLog(id);
            fragment.deleting = false;
            AppContextHolder.showToast(R.string.logs_list_toast_delete_log_done, Toast.LENGTH_SHORT);
        }
    }
}
