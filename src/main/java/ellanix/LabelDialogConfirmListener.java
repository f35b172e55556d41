/*
 * Confirm button of the label-list dialog. A non-empty selected label is saved for the number and
 * the dialog closes; an empty selection shows a toast and keeps the dialog open.
 */
package ellanix;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class LabelDialogConfirmListener implements View.OnClickListener {

    final StrangerLogsFragment fragment;
    final String number;
    final AlertDialogBuilder dialog;

    LabelDialogConfirmListener(StrangerLogsFragment fragment, String number, AlertDialogBuilder dialog) {
        this.fragment = fragment;
        this.number = number;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Here selectedLabel comes from taps on rows of the label list.
        if (!TextUtils.isEmpty(fragment.selectedLabel)) {
            AppContextHolder.showToast(R.string.spam_logs_mark_label_success_toast, Toast.LENGTH_SHORT);
            fragment.saveLabel(number, fragment.selectedLabel);
            dialog.dismiss();
        } else {
            AppContextHolder.showToast(R.string.spam_logs_mark_label_empty_message, Toast.LENGTH_SHORT);
        }
    }
}
