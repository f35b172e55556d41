/*
 * Click listener that passes check state 0 to SpamSmsReportActivity.setAllChecked for its
 * activity, the counterpart of SelectAllListener, which passes 1.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

//选择无事件监听器
public class SelectNoneListener implements View.OnClickListener {

    final SpamSmsReportActivity activity;

    public SelectNoneListener(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SpamSmsReportActivity.setAllChecked(activity, 0);
    }

}
