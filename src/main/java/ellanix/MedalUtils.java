/*
 * Holds static helpers for the medal screens. Results of finished tasks are looked up in
 * TaskTable, then either shown as a toast with extra stats reports or sent to the medal share
 * screen. The spam-mark task id in AccountPrefs is reset after tasks 13, 14 and 15. The remaining
 * helpers build slide and count-up animators, build confirm dialogs whose positive button runs a
 * Runnable and then dismisses, and do day arithmetic on Calendar in the default time zone. The
 * last medal is resolved through AccountPrefs and the TaskManager repository.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.module.account.ui.activity.MedalShareActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MedalUtils {

    /**
     * Compares only day-of-year, so a time from the same day-of-year in a different year counts as
     * the same day and returns false.
     */
    public static boolean isNotSameDay(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    public static void handleMedalResult(Context context, int taskId) {

        TaskBase task = new TaskTable().getTask(context, taskId);
        // Type-1 tasks get a toast with the task name and score; all other types open the share
        // screen and report their id.
        if (task.type == 1) {
            ToastUtil.showToast(context, context.getString(R.string.ach_task_done_toast,
                    task.name, task.score), Toast.LENGTH_SHORT);
            // Only task ids 2, 3 and 4 send an extra report; other type-1 ids only show the toast.
            if (taskId == 2) {
                StatsReporter.getInstance(context).report("sk_act_c", "adpad", 1);
            } else if (taskId == 3) {
                StatsReporter.getInstance(context).report("sk_act_c", "adokod", 1);
            } else if (taskId == 4) {
                StatsReporter.getInstance(context).report("sk_act_c", "adtcd", 1);
            }
        } else {
            shareMedal(context, getMedalById(context, taskId));

            StatsReporter.getInstance(context).report("sk_act_c", "amtd_id#" + taskId, 1);
        }

        // After these three ids the spam-mark task id goes back to -1, the same value AccountPrefs
        // returns when it is unset.
        if (taskId == 14 || taskId == 13 || taskId == 15) {
            AccountPrefs.setSpamMarkTaskId(context, -1);
        }

    }

    public static String[] getMedalNames(Context context) {
        return context.getResources().getStringArray(R.array.medal_names);
    }

    public static AnimatorSet createSlideUpAnimator(Context context, View view, long duration,
                                            Animator.AnimatorListener animListener) {
        AnimatorSet set = new AnimatorSet();
        // Starts one full screen height below the view's resting place and moves it to translation
        // 0.
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{DensityUtil.getDisplayMetrics(context).heightPixels, 0.0F});
        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(animListener);
        set.playTogether(upAnim);
        return set;
    }

    public static AnimatorSet createSlideDownAnimator(View view, long duration,
            Animator.AnimatorListener animListener) {
        AnimatorSet set = new AnimatorSet();
        // The end value is the view's height when the animator is created; a view not yet laid out
        // has height 0 and does not move.
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, view.getHeight()});
        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(animListener);
        set.playTogether(upAnim);
        return set;
    }

    public static AlertDialogBuilder createConfirmDialog(final Activity context,
            int okTextId, int cancelTextId, int messageId, final Runnable task) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitleRes(R.string.medal_confirm_title);
        builder.setMessage(messageId);
        // The positive button runs the task and then dismisses; the negative button has no
        // listener.
        builder.setPositiveButton(okTextId, new RunnableClickListener(task, builder));
        builder.setNegativeButton(cancelTextId, null);
        return builder;
    }

    public static AlertDialogBuilder createTitledConfirmDialog(final Context context,
            int messageId, final Runnable task) {
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.medal_titled_confirm_title);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.nf_net_flow_monitor_over_alarm_activity_04e7,
                new DialogRunnableClickListener(task, builder));
        builder.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);
        // Only this variant closes when the user touches outside the dialog.
        builder.setCanceledOnTouchOutside(true);
        return builder;
    }

    public static AchievementTask getMedalById(Context context, int medalId) {
        return TaskManager.getInstance(context).getTaskRepository().getTask(medalId);
    }

    public static int getMedalScore(Context context, int taskLevel) {
        // Levels above 10 all give a fixed score of 10000; lower levels take their score from
        // LevelTable.
        if (taskLevel > 10) {
            return 10000;
        } else {
            return new LevelTable().getUserLevel(context, taskLevel).score;
        }
    }

    public static String getMedalDescription(Context context, int taskId) {
        // Resolves the task's skillId first, then returns that skill's action text.
        TaskBase task = new TaskTable().getTask(context, taskId);
        SkillTable db = new SkillTable();
        return db.getSkillAction(context, task.skillId);
    }

    public static void shareMedal(Context context, AchievementTask task) {
        Intent i = new Intent(context, MedalShareActivity.class);
        i.putExtra("KEY_MEDALID", task.medalId);
        i.putExtra("KEY_TASK_SCORE", task.score);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, and CLEAR_TOP reuses
        // an existing share screen in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.startActivity(context, i);
    }

    public static int randomInt(int startInt, int endInt) {
        Random random = new Random();
        // Both bounds are included: randomInt(3, 5) draws nextInt(3), giving 0 to 2, then adds 3
        // to give 3 to 5. If endInt is less than startInt, nextInt throws
        // IllegalArgumentException.
        int returnInt = random.nextInt(endInt - startInt + 1) + startInt;
        return returnInt;
    }

    public static void refreshMedal(Context context, int taskId) {
        ScoreTaskManager manager = ScoreTaskManager.getInstance(context);
        // Builds the task intent for the id and passes it straight to handleLoginResult.
        manager.handleLoginResult(manager.buildTaskIntent(taskId));
    }

    public static void claimMedal(Context context, int taskId) {
        // An available task starts at once; otherwise the toast is posted to the main looper, so
        // this can be called from a background thread.
        if (new TaskTable().getAchievementTask(context, taskId).isAvailable(context)) {
            ScoreTaskManager.getInstance(context).startTask(context, taskId);
        } else {
            new Handler(Looper.getMainLooper()).post(new ShowToastRunnable(context));
        }
    }

    // Years between the two dates are counted as 365 days each.
    public static int daysBetween(long before, long after) {
        Calendar cal = Calendar.getInstance();
        Calendar cal_tmp = Calendar.getInstance();
        // Puts the later time in cal, so argument order does not matter and the result is never
        // negative.
        if (after > before) {
            cal.setTimeInMillis(after);
            cal_tmp.setTimeInMillis(before);
        } else {
            cal.setTimeInMillis(before);
            cal_tmp.setTimeInMillis(after);
        }

        int year = cal.get(Calendar.YEAR);
        int yearTmp = cal_tmp.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int dayTmp = cal_tmp.get(Calendar.DAY_OF_YEAR);
        // Worked case: the earlier time is on day 360 of a 365-day year and the later one on day 5
        // of the next year, giving 5 + 0 * 365 + (365 - 360) = 10.
        return year == yearTmp ? day - dayTmp : day + (year - yearTmp - 1) * 365+ 
                (cal_tmp.getActualMaximum(Calendar.DAY_OF_YEAR) - dayTmp);
    }

    public static AchievementTask getLastMedal(Context context) {
        int taskedId = AccountPrefs.getLastMedalTaskId(context);

        // -1 is the AccountPrefs default, so no stored last medal gives null.
        if (taskedId == -1) {
            return null;
        } else {
            return getMedalById(context, taskedId);
        }
    }

    public static ValueAnimator createCountAnimation(final TextView textView,
            final int value) {
        // The 0-to-100 range is not shown; ProgressTextUpdater displays the animated fraction
        // times value, and the end listener writes the exact value.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, 100}).setDuration(1000L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ProgressTextUpdater(value, textView));
        animator.addListener(new TextSetEndListener(textView, value));
        return animator;
    }

    public static boolean isLastDayOfMonth(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        // The month length comes from the current date, not from the given calendar: a calendar on
        // day 30 matches whenever the current month has 30 days.
        return calendar.get(Calendar.DAY_OF_MONTH) == 
                now.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isMedalCompleted(TaskState taskState, int medalId) {
        // The first task with a matching medalId decides the answer (true only when its status is
        // 2); no match returns false.
        List<AchievementTask> medals = taskState.medalTasks;
        for (AchievementTask task : medals) {
            if (task.medalId == medalId) {
                return task.getStatus() == 2;
            }
        }
        return false;
    }
}
