/*
 * Click handler that reads the label index from the clicked view's Integer tag and marks the
 * current number with that label's name. It then reports a stat, dismisses the popup and calls
 * refreshCallState.
 */
package ellanix;

import android.view.View;

class MarkClickListener implements View.OnClickListener {
    MarkClickListener(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public void onClick(View v) {
        String labelName = owner.getLabelFromView(v);
        owner.saveMarkedLabel(owner.phoneNumber, labelName);
        ActionStatsReporter.reportMuldc(owner.appContext);
        owner.removeDialogView(owner.dialogView, 0);
        owner.refreshCallState(owner.appContext);
    }

    final AntispamPopupManager owner;
}
