/*
 * Click listener held by one SpamSmsReportActivity in a final field; the click ignores which view
 * was pressed and goes straight to the activity's static setAllChecked.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

//点击全不选事件监听器
public class DeselectAllListener implements View.OnClickListener {

    final SpamSmsReportActivity activity;

    public DeselectAllListener(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same effect as SelectNoneListener: checkState 0 unchecks every item.
        SpamSmsReportActivity.setAllChecked(activity, 0);
    }

}
