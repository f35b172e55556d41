/*
 * Handles both buttons of the custom-label popup. The button passed as okButton only dismisses the
 * popup. The one passed as cancelButton validates the typed text, adds it as a custom label and,
 * if the add succeeds, marks the current number with it, reports a stat, dismisses the popup and
 * calls refreshCallState.
 */
package ellanix;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

class CustomLabelInputListener implements View.OnClickListener {
    CustomLabelInputListener(AntispamPopupManager manager, Button okButton, Button cancelButton, EditText inputField) {
        owner = manager;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than these two buttons do nothing.
        if (v == okButton) {
            owner.removeDialogView(owner.dialogView, 0);
        } else if (v == cancelButton) {
            // The text is trimmed first, so whitespace-only input counts as empty, and the popup
            // stays open with a toast.
            String labelText = inputField.getText().toString().trim();
            if (TextUtils.isEmpty(labelText)) {
                AppContextHolder.showToast(R.string.antispam_popup_label_empty, Toast.LENGTH_SHORT);
            } else {
                boolean isDuplicate = !LabelManager.getInstance().getLabelStore(owner.appContext).addCustomLabel(labelText, 12);
                // When addLabel returns false, a toast is shown and the popup closes without
                // marking the number.
                if (isDuplicate) {
                    AppContextHolder.showToast(R.string.antispam_popup_label_exists, Toast.LENGTH_SHORT);
                    owner.removeDialogView(owner.dialogView, 0);
                } else {
                    AppContextHolder.showToast(R.string.antispam_popup_label_marked, Toast.LENGTH_SHORT);
                    owner.saveMarkedLabel(owner.phoneNumber, labelText);
                    StatsReporter.getInstance(owner.appContext).report("as_ctg", "as_pdt", Integer.valueOf(1));
                    owner.removeDialogView(owner.dialogView, 0);
                    owner.refreshCallState(owner.appContext);
                }
            }
        }
    }

    final AntispamPopupManager owner;
    final Button okButton;
    final Button cancelButton;
    final EditText inputField;
}
