package ellanix;

import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;

/**
 * Once the detail panel has slid up, the task list behind it stops taking taps.
 */
public class DetailOpenListener extends hnh {
    final DailyTaskActivity activity;

    public DetailOpenListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(hnf animation) {
        DailyTaskActivity.getTaskList(activity).setEnabled(false);
    }
}
