package ellanix;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps the label-confirm popup's "remark" box in the manager's isRemarkChecked.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AntispamPopupManager owner;
    final CheckBox checkBox;

    CheckChangeListener(AntispamPopupManager manager, CheckBox checkBox) {
        owner = manager;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        owner.isRemarkChecked = checkBox.isChecked();
    }
}
