/*
 * Click handler for the ignore button. It records the label index as ignored, reports a stat,
 * dismisses the popup fully and then shows the saved toast.
 */
package ellanix;

import android.view.View;

class IgnoreLabelClickListener implements View.OnClickListener {
    IgnoreLabelClickListener(AntispamPopupManager manager, int labelIndex) {
        owner = manager;
        this.labelIndex = labelIndex;
    }

    @Override
    public void onClick(View v) {
        DeviceUtil.setLabelIgnored(owner.appContext, labelIndex, true);
        ActionStatsReporter.reportCigac(owner.appContext);
        owner.removeDialogView(owner.dialogView, 0);
        owner.showSavedToast();
    }

    final AntispamPopupManager owner;
    final int labelIndex;
}
