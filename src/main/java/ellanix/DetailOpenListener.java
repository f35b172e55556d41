package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;

/**
 * Once the detail panel has slid up, the task list behind it stops taking taps.
 */
public class DetailOpenListener extends AnimatorListenerAdapter {
    final DailyTaskActivity activity;

    public DetailOpenListener(DailyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DailyTaskActivity.getTaskList(activity).setEnabled(false);
    }
}
