package ellanix;

import android.view.View;

import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;

import java.util.List;

/**
 * The sign-in task's reward button: signs in (or asks to) and marks the row done once the task is
 * completed.
 */
public class RewardClickListener implements View.OnClickListener {
    final DailyTaskActivity activity;
    final View rewardStatus;
    final View rewardDone;

    public RewardClickListener(DailyTaskActivity activity, View rewardStatus, View rewardDone) {
        this.activity = activity;
        this.rewardStatus = rewardStatus;
        this.rewardDone = rewardDone;
    }

    @Override
    public void onClick(View v) {
        DailyTaskActivity.refreshTasks(activity);
        List tasks = DailyTaskActivity.getTasks(activity);
        if (!tasks.isEmpty() && ((NormalTask) tasks.get(0)).completed) {
            v.setVisibility(View.GONE);
            rewardDone.setVisibility(View.GONE);
            rewardStatus.setVisibility(View.VISIBLE);
        }
    }
}
