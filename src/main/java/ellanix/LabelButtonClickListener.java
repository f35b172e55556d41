package ellanix;

import android.view.View;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Buttons of the label-confirm popup: confirm marks the number with the shown label; "mark as
 * other" opens the number marker (straight to the remark when the box is ticked); close
 * dismisses.
 */
class LabelButtonClickListener implements View.OnClickListener {
    final AntispamPopupManager owner;
    final View confirmButton;
    final AchieveInfo.PhoneLabel label;
    final View otherButton;
    final View closeButton;

    LabelButtonClickListener(AntispamPopupManager manager, View confirmButton,
            AchieveInfo.PhoneLabel label, View otherButton, View closeButton) {
        owner = manager;
        this.confirmButton = confirmButton;
        this.label = label;
        this.otherButton = otherButton;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View v) {
        owner.removeDialogView(owner.dialogView, 0);
        if (v == confirmButton) {
            owner.saveMarkedLabel(owner.phoneNumber, label.getLabel());
            owner.refreshCallState(owner.appContext);
        } else if (v == otherButton) {
            owner.showNumberMarker(owner.phoneNumber, owner.isRemarkChecked);
        }
    }
}
