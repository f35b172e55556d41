/*
 * Click handler that replaces the current popup with the number marker for the same number, with
 * showRemarkDirectly set to true, then reports a stat and sets userDeclined.
 */
package ellanix;

import android.view.View;

class NeverAskClickListener implements View.OnClickListener {
    NeverAskClickListener(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public void onClick(View v) {
        // The dismissal has to come first, because ensureDialogView refuses to inflate while
        // dialogView is still set.
        owner.removeDialogView(owner.dialogView, 0);
        owner.showNumberMarker(owner.phoneNumber, true);
        ActionStatsReporter.reportCuldnc(owner.appContext);
        owner.userDeclined = true;
    }

    final AntispamPopupManager owner;
}
