package ellanix;

import com.daldato.optimizer.module.billguard.billinfo.activity.QuerySmsInfoSetActivity;

/**
 * Selection listener that refreshes the items with no selection.
 */
public class SmsInfoSetSecondListener implements NetFlowSelectionListener {
    final QuerySmsInfoSetActivity activity;

    public SmsInfoSetSecondListener(QuerySmsInfoSetActivity querySmsInfoSetActivity) {
        this.activity = querySmsInfoSetActivity;
    }

    @Override
    public void onSelected(int i) {
        QuerySmsInfoSetActivity.refreshItemsFor(this.activity, -1);
    }
}
