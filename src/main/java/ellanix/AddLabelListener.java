/*
 * Click handler for the add-label dialog's button: it reads the trimmed text from the dialog's
 * edit field and tries to register it as a new label. On success it stores that label for the
 * number and closes the dialog; otherwise the dialog stays open with a toast.
 */
package ellanix;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class AddLabelListener implements View.OnClickListener {

    final StrangerLogsFragment fragment;
    final View dialogView;
    final String number;
    final AlertDialogBuilder dialog;

    AddLabelListener(StrangerLogsFragment fragment, View dialogView, String number, AlertDialogBuilder dialog) {
        this.fragment = fragment;
        this.dialogView = dialogView;
        this.number = number;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        EditText nameView = (EditText) dialogView.findViewById(R.id.spam_add_label_edit_)
        ;
        // Trimming means input made only of spaces counts as empty and gets the empty-message
        // toast.
        String addedLabel = nameView.getText().toString().trim();
        if (!TextUtils.isEmpty(addedLabel)) {
            // The 13 matches what loadListLabels passes to getLabels, so a label added here is in
            // that group; a false result keeps the dialog open so the text can be changed.
            if (fragment.labelManager.addLabel(addedLabel, 13)) {
                AppContextHolder.showToast(R.string.spam_logs_mark_label_success_toast, Toast.LENGTH_SHORT);
                fragment.saveLabel(number, addedLabel);
                dialog.dismiss();
            } else {
                AppContextHolder.showToast(R.string.spam_logs_mark_label_exit_toast, Toast.LENGTH_SHORT);
            }
        } else {
            AppContextHolder.showToast(R.string.spam_logs_mark_label_empty_message, Toast.LENGTH_SHORT);
        }
    }
}
