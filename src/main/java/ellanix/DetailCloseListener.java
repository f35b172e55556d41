package ellanix;

import android.view.View;

import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;

/**
 * Once the detail panel has slid down, it is hidden and the task list takes taps again.
 */
public class DetailCloseListener extends hnh {
    final DailyTaskActivity activity;

    public DetailCloseListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        DailyTaskActivity.getDetailView(activity).setVisibility(View.GONE);
        DailyTaskActivity.getTaskList(activity).setEnabled(true);
    }
}
