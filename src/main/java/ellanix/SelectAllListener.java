/*
 * Click listener that passes check state 1 to SpamSmsReportActivity.setAllChecked for its
 * activity; SelectNoneListener makes the same call with 0.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

//全选事件监听器
public class SelectAllListener implements View.OnClickListener {

    final SpamSmsReportActivity activity;

    public SelectAllListener(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SpamSmsReportActivity.setAllChecked(activity, 1);
    }

}
