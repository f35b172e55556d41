package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;

/**
 * Once the detail panel has slid down, it is hidden and the task list takes taps again.
 */
public class DetailCloseListener extends AnimatorListenerAdapter {
    final DailyTaskActivity activity;

    public DetailCloseListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DailyTaskActivity.getDetailView(activity).setVisibility(View.GONE);
        DailyTaskActivity.getTaskList(activity).setEnabled(true);
    }
}
