/*
 * Click listener for a select-all CheckBox on the report screen: ticking it calls setAllChecked
 * with 1, or shows a confirm dialog when shouldConfirm says so, and unticking calls setAllChecked
 * with 0.
 */
package ellanix;

import android.view.View;
import android.widget.CheckBox;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

// 复选框点击事件监听器
public class SpamItemCheckListener implements View.OnClickListener {

    final SpamSmsReportActivity activity;
    final CheckBox checkBox;

    public SpamItemCheckListener(SpamSmsReportActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles before its click listener runs, so isChecked here reports the new
        // state.
        if (checkBox.isChecked()) {
            if (!SpamSmsReportActivity.shouldConfirm(activity)) {
                SpamSmsReportActivity.setAllChecked(activity, 1);
            } else {
                SpamSmsReportActivity.showConfirmDialog(activity);
            }
        } else {
            SpamSmsReportActivity.setAllChecked(activity, 0);
        }
    }

}
