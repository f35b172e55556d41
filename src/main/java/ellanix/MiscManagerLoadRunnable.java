/*
 * Loads the data behind the misc manager screen. It sends task counts to the activity's handler,
 * counts this visit, posts a login dialog or avatar prompt for users who are not logged in, marks
 * task 9 for users who are, and finally requests one page of feedback topics.
 */
package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscManagerLoadRunnable implements Runnable {
    final MiscManagerActivity activity;

    public MiscManagerLoadRunnable(MiscManagerActivity miscManagerActivity) {
        this.activity = miscManagerActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        MiscManagerActivity.refreshUserInfo(activity);
        int doneCount = MiscManagerActivity.getTaskManager(activity).countActiveItems();
        int totalCount = MiscManagerActivity.getTaskManager(activity).getCheckInDays();
        MiscManagerActivity.getHandler(activity).obtainMessage(1003, doneCount, totalCount).sendToTarget();
        // The stored visit count is increased by one and saved before any check, so the value
        // tested below includes this visit.
        int mySjwsVisitCount = AccountPrefs.getMySjwsVisitCount(activity) + 1;
        AccountPrefs.setMySjwsVisitCount(activity, mySjwsVisitCount);
        boolean isNewUserLoginSwitch = AccountPrefs.isNewUserLoginSwitch(activity);
        if (!AccountHelper.getInstance(activity).isLoggedIn()) {
            int i = TaskManager.getInstance(activity).getTaskState().level;
            // A dialog shows at most once per level: with level 6 and a stored level of 5, it
            // stores 6 and posts the dialog, and a later visit still at level 6 skips it.
            if (i >= 5 && AccountPrefs.getHasShowLoginLevel(activity) < i) {
                AccountPrefs.setHasShowLoginLevel(activity, i);
                MiscManagerActivity.getHandler(activity).post(new MiscManagerDialogRunnable(this));
            } else if (isNewUserLoginSwitch && mySjwsVisitCount == 3) {
                MiscManagerActivity.getHandler(activity).post(new MiscManagerPromptRunnable(this));
                MiscManagerActivity.trackEvent(activity, "mmlds");
            }
        } else {
            ScoreTaskManager.getInstance(activity).finishTask(9);
        }
        // The helper is stored on the activity before the request, and the activity itself is
        // passed as the receiver of the topics page request (page 1, size 1).
        activity.badgeHelper = FeedbackRequestManager.getInstance(activity);
        activity.badgeHelper.getTopicsByPage(1, 1, activity);
    }
}
