/*
 * Copies values computed elsewhere into the misc manager screen's views: subtitle, level,
 * task-done icon, achievement view, medal points and the task badge. It only sets view state, so
 * it must run on the thread that owns those views, as Android requires.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscManagerBindRunnable implements Runnable {
    final MiscManagerActivity activity;
    final String title;
    final String summary;
    final TaskState checker;
    final AchievementTask binder;
    final int count;
    final int badgeCount;

    public MiscManagerBindRunnable(MiscManagerActivity activity, String title, String summary, TaskState taskState, AchievementTask achievementTask, int count, int badgeCount) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.checker = taskState;
        this.binder = achievementTask;
        this.count = count;
        this.badgeCount = badgeCount;
    }

    @Override // java.lang.Runnable
    public void run() {
        MiscManagerActivity.getSubtitleView(activity).setText(title);
        MiscManagerActivity.getLevelView(activity).setText(summary);
        // The done icon shows only for a finished task.
        MiscManagerActivity.getTaskDoneIcon(activity).setVisibility(checker.isFinished() ? 0 : 8);
        // A null binder leaves the achievement view exactly as it was, while every other view
        // below is still updated.
        if (binder != null) {
            binder.getPresenter(activity).bind(activity, MiscManagerActivity.getAchievementView(activity));
        }
        // Zero or a negative count both take the no-points branch. For example, a count of 3 shows
        // the points view with misc_medals_left formatted with 3.
        if (count > 0) {
            MiscManagerActivity.getPointsView(activity).setVisibility(View.VISIBLE);
            MiscManagerActivity.getNoPointsView(activity).setVisibility(View.GONE);
            MiscManagerActivity.getPointsTextView(activity).setText(activity.getString(R.string.misc_medals_left, new Object[]{Integer.valueOf(count)}));
        } else {
            MiscManagerActivity.getPointsView(activity).setVisibility(View.GONE);
            MiscManagerActivity.getNoPointsView(activity).setVisibility(View.VISIBLE);
        }
        // With a badgeCount of 5, the badge view shows "5" and the title is misc_tasks_left
        // formatted with 5. Zero or less switches to the done texts and the empty icon instead.
        if (badgeCount > 0) {
            MiscManagerActivity.getBadgeEmptyIcon(activity).setVisibility(View.GONE);
            MiscManagerActivity.getBadgeCountView(activity).setVisibility(View.VISIBLE);
            MiscManagerActivity.getBadgeTitleView(activity).setText(activity.getString(R.string.misc_tasks_left, new Object[]{Integer.valueOf(badgeCount)}));
            MiscManagerActivity.getBadgeHintView(activity).setText(R.string.misc_tasks_hint);
            MiscManagerActivity.getBadgeCountView(activity).setText("" + badgeCount);
            return;
        }
        MiscManagerActivity.getBadgeTitleView(activity).setText(R.string.misc_tasks_done);
        MiscManagerActivity.getBadgeHintView(activity).setText(R.string.misc_tasks_done_hint);
        MiscManagerActivity.getBadgeCountView(activity).setVisibility(View.GONE);
        MiscManagerActivity.getBadgeEmptyIcon(activity).setVisibility(View.VISIBLE);
    }
}
