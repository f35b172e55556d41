/*
 * Shows the account and settings hub: the signed-in user's name and avatar, task and achievement
 * progress, and entries to settings, feedback, daily tasks, personal info and the reporter page.
 * Work is split between this activity and helper runnables and listeners, which reach its private
 * views and methods through the static accessors at the end of the class. Results come back either
 * as runnables posted to handler or as Message codes 1000–1004 handled in handleMessage. Lifecycle
 * order matters: onCreate registers two receivers and queues the first load, onResume attaches
 * dataListener and re-reads login state, onPause detaches it, and onDestroy unregisters both
 * receivers and drops queued handler work.
 */
package com.daldato.optimizer.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccount;
import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.bdpassport.CircularImageView;
import com.daldato.optimizer.bdpassport.LoginActivity;
import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;
import com.daldato.optimizer.module.account.ui.activity.PersonalInfoActivity;
import com.daldato.optimizer.module.account.ui.activity.SjwsReporterActivity;
import com.daldato.optimizer.module.feedback.FeedbackActivity;

import ellanix.ActionCallback;
import ellanix.FeedbackReplyPrefsFacade;
import ellanix.TopicCallback;
import ellanix.ReplyEntry;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.AccountHelper;
import ellanix.TaskManager;
import ellanix.StatsReader;
import ellanix.ScoreTaskManager;
import ellanix.NormalTask;
import ellanix.AchievementTask;
import ellanix.TaskState;
import ellanix.AccountPrefs;
import ellanix.MedalUtils;
import ellanix.FeedbackTopicManager;
import ellanix.FeedbackRequestManager;
import ellanix.ScanCallback2;
import ellanix.PageScanner;
import ellanix.MiscManagerReceiver;
import ellanix.MiscAboutClickListener;
import ellanix.MiscManagerMessageRunnable;
import ellanix.MiscLoginClickListener;
import ellanix.MiscCancelClickListener;
import ellanix.MiscManagerSyncRunnable;
import ellanix.MiscManagerListener;
import ellanix.MiscManagerLoadRunnable;
import ellanix.MiscManagerBindRunnable;
import ellanix.MiscManagerCleanRunnable;
import ellanix.MiscDeviceInfoClickListener;
import ellanix.TaskExecutor;
import ellanix.AlertDialogBuilder;
import ellanix.LoadingDialog;
import ellanix.BackPressHandler;
import ellanix.UpdateCallbackReceiver;
import ellanix.ActionBarUtils;
import ellanix.BroadcastHelper;
import ellanix.StatsReporter;
import ellanix.MenuItem;
import ellanix.AnchoredPopup;
import ellanix.StoragePaths;

import java.util.ArrayList;

public class MiscManagerActivity extends BaseActivity implements View.OnClickListener, ActionCallback, TopicCallback, ActivityHook, BackPressHandler {
    /**
     * Right-hand title bar button; a click opens the popup menu with the device info and about
     * items.
     */
    private ImageButton photoButton;

    private CircularImageView avatarView;
    private TextView nameView, levelView, subtitleView;

    private View loginView;
    private ImageView statusIconA;

    private View personalInfoView;

    private ImageView statusIconB, statusIconC;
    private View pointsView;
    private View dailyTaskView;
    private TextView infoViewE, infoViewF, infoViewG, infoViewH, statusTextD;

    private DxPreference messagePref, featurePref, globalSettingPref, feedbackPref, extraPref;

    private SapiAccount account;

    private Context appContext;

    private StatsReader taskManager;

    /**
     * Set by onActivityResult when the login request (code 1) returns, and read once by
     * handlePendingLogin.
     */
    private boolean loggedInFromResult;

    private TextView reporterView;
    private View feedbackRow;

    private BroadcastReceiver updateReceiver;

    private LoadingDialog progressDialog;

    private Bitmap avatarBitmap;

    /**
     * Public so helper code outside this class can reach it; nothing in this class assigns it.
     */
    public FeedbackRequestManager badgeHelper;

    /**
     * Registered in initTaskManager for the portrait refresh action and unregistered in onDestroy.
     */
    public BroadcastReceiver refreshReceiver = new MiscManagerReceiver(this);

    private PageScanner dataManager = null;

    /**
     * Shared with helpers through getHandler; refreshData posts its binding runnable here, and
     * onDestroy removes everything still queued.
     */
    private Handler handler = new UiHandler(this);

    /**
     * Passed to extraPref.showNewTip when message 1004 arrives.
     */
    private boolean pendingLogin = false;

    /**
     * Attached to dataManager in onResume and detached in onPause, so it gets callbacks only while
     * the screen is in the foreground.
     */
    private ScanCallback2 dataListener = new MiscManagerListener(this);

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is finishing, its views may already be torn down, so every message is
        // dropped.
        if (isFinishing()) {
            return;
        }

        switch (msg.what) {
        // Codes 1000 and 1001 both carry the message count in arg1 and are handled the same way.
        case 1000:
            updateMessageCount(msg.arg1);
            break;

        case 1001:
            updateMessageCount(msg.arg1);
            break;

        // Marks score task 9 done for a logged-in user, runs the first-login bookkeeping, re-reads
        // the stats and closes any progress dialog opened by updatePortrait.
        case 1002:
            if (AccountHelper.getInstance(this).isLoggedIn()) {
                ScoreTaskManager.getInstance(this).finishTask(9);
            }
            handlePendingLogin();
            refreshData();
            dismissProgress();
            break;

        case 1003:
            // arg2 is a count: when it is positive the formatted count string is shown, otherwise
            // the join prompt. For example, arg2 = 3 shows the count text for 3.
            reporterView
                    .setText((msg.arg2 > 0) ? getString(R.string.misc_reporter_count, msg.arg2)
                            : getString(R.string.misc_reporter_join));

            // An arg1 below 2 makes the reporter row inert: the click listener is removed and its
            // arrow hidden. For example, arg1 = 1 with arg2 = 0 leaves the join text with no click
            // action.
            if (msg.arg1 < 2) {
                reporterView.setOnClickListener(null);
                findViewById(R.id.misc_manager_reporter_arrow).setVisibility(View.GONE);
            }
            break;

        case 1004:
            extraPref.showNewTip(pendingLogin);
            break;
        }
    }

    /**
     * Runs only right after a return from the login request and only on the first login, because
     * the first-login flag is cleared before the task work. Later calls therefore skip it.
     */
    private void handlePendingLogin() {
        if (loggedInFromResult && AccountPrefs.isFirstLogIn(this)) {
            AccountPrefs.setFirstLogIn(this, false);
            // The returned list is discarded; only the lookup by id 1 below is used.
            TaskManager.getInstance(this).getNormalTaskList();
            NormalTask task = TaskManager.getInstance(this).findNormalTaskById(1);
            // Refreshes medal 1 only when task 1 exists and is not yet completed.
            if (task != null && !task.completed) {
                MedalUtils.refreshMedal(this, 1);
            }

        }
    }

    /**
     * appContext and dataManager must be set here because refreshData and onResume use them.
     * initTaskManager runs after initViews, so the views exist before its load runnable and
     * refresh receiver can reach them through the accessors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_manager_activity);
        appContext = this;
        dataManager = PageScanner.getInstance(this);

        registerUpdateReceiver();
        initViews();
        initTaskManager();
    }

    /**
     * Creates the StatsReader that helpers obtain through getTaskManager, listens for the internal
     * portrait refresh broadcast, reports the screen view and queues the first load on the UI
     * executor.
     */
    private void initTaskManager() {
        taskManager = new StatsReader(this);
        BroadcastHelper.registerInternalReceiver(this, refreshReceiver, new IntentFilter(
                "com.daldato.optimizer.action.REFRESH_USER_PORTRAIT"));

        reportStat("misc_show");
        TaskExecutor.getInstance().executeUi(new MiscManagerLoadRunnable(this));
    }

    @SuppressLint("MyBroadcastHelper")
    private void registerUpdateReceiver() {
        updateReceiver = new UpdateCallbackReceiver(this);

        String updateAction = "com.daldato.appupdate.intent.UPDATE_UICMD_CALLBACK";
        String updatePermission = getPackageName() + ".permission.UPDATE";
        IntentFilter filter = new IntentFilter(updateAction);
        registerReceiver(updateReceiver, filter, updatePermission, null);
    }

    /**
     * messagePref, featurePref, extraPref and feedbackRow start hidden but still get click
     * listeners, so showing them later needs no extra wiring.
     */
    private void initViews() {
        photoButton = ActionBarUtils.initTitleBar(this, R.id.button_right_action,
                R.string.misc_title, this);
        photoButton.setVisibility(View.VISIBLE);
        photoButton.setImageResource(R.drawable.acc_menu_icon);
        avatarView = (CircularImageView) findViewById(R.id.misc_manager_bd_avatar);

        personalInfoView = findViewById(R.id.misc_manager_logout_entrance);
        loginView = findViewById(R.id.misc_manager_login_entrance);

        nameView = (TextView) findViewById(R.id.misc_manager_bd_name);
        levelView = (TextView) findViewById(R.id.misc_manager_bd_level);
        subtitleView = (TextView) findViewById(R.id.misc_manager_bd_subtitle);

        statusIconA = (ImageView) findViewById(R.id.misc_manager_status_icon_a);
        statusIconB = (ImageView) findViewById(R.id.misc_manager_status_icon_b);
        statusIconC = (ImageView) findViewById(R.id.misc_manager_status_icon_c);

        reporterView = (TextView) findViewById(R.id.misc_manager_reporter_title);
        feedbackRow = findViewById(R.id.misc_manager_feedback_entrance);
        feedbackRow.setVisibility(View.GONE);

        pointsView = findViewById(R.id.misc_manager_points_view);
        dailyTaskView = findViewById(R.id.misc_manager_daily_task_view);
        statusTextD = (TextView) findViewById(R.id.misc_manager_circle_text);
        infoViewE = (TextView) findViewById(R.id.misc_manager_status_info_e);
        infoViewF = (TextView) findViewById(R.id.misc_manager_status_info_f);
        infoViewG = (TextView) findViewById(R.id.misc_manager_achievement_status_info);
        infoViewH = (TextView) findViewById(R.id.misc_manager_achievement_desc_info);

        messagePref = (DxPreference) findViewById(R.id.misc_manager_messages);
        messagePref.setVisibility(View.GONE);
        featurePref = (DxPreference) findViewById(R.id.misc_manager_features);
        featurePref.setVisibility(View.GONE);

        globalSettingPref = (DxPreference) findViewById(R.id.misc_manager_setting);
        feedbackPref = (DxPreference) findViewById(R.id.misc_manager_feedback);

        extraPref = (DxPreference) findViewById(R.id.misc_manager_extra_setting);
        extraPref.setVisibility(View.GONE);

        messagePref.setIcon(R.drawable.misc_icon_messages);
        featurePref.setIcon(R.drawable.misc_icon_features);
        globalSettingPref.setIcon(R.drawable.misc_icon_setting);
        feedbackPref.setIcon(R.drawable.misc_icon_feedback);
        extraPref.setIcon(R.drawable.misc_icon_extra);

        // Every entry uses this activity as its listener; onClick tells them apart by object
        // identity.
        photoButton.setOnClickListener(this);
        featurePref.setOnClickListener(this);
        messagePref.setOnClickListener(this);
        globalSettingPref.setOnClickListener(this);
        feedbackPref.setOnClickListener(this);
        extraPref.setOnClickListener(this);
        personalInfoView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        dailyTaskView.setOnClickListener(this);
        reporterView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with the unregister in onPause; registering here again after each pause keeps
        // exactly one active registration.
        dataManager.registerListener(dataListener);
        // Re-read on every resume, so the new-reply tip updates after returning from the feedback
        // screen.
        feedbackPref.showNewTip(FeedbackReplyPrefsFacade.hasNewFeedbackReply(this));
        // Login can finish in another activity, so the name, avatar and login entry are refreshed
        // each time the screen returns to the foreground.
        updateLoginState();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads task and achievement stats when the user comes back from another screen.
        refreshData();
    }

    /**
     * Reads task and achievement stats and posts the view binding to handler. For example, an
     * achievement stats array of {10, 4} gives achievementsLeft = 6.
     */
    private void refreshData() {
        TaskState taskState = TaskManager.getInstance(this).getTaskState();
        String line1 = taskState.getPrimaryText(appContext);
        String line2 = taskState.getSecondaryText(appContext);
        int[] achievementStats = TaskManager.getInstance(this).getAchievementStats(this);
        int[] taskStats = TaskManager.getInstance(this).getNormalTaskStats(this);
        // Both stats arrays are read as entry 0 minus entry 1, so each must hold at least two
        // values.
        int achievementsLeft = achievementStats[0] - achievementStats[1];
        int tasksLeft = taskStats[0] - taskStats[1];

        final AchievementTask last = MedalUtils.getLastMedal(this);

        // The secondary text is passed before the primary text; keep this order in step with the
        // runnable's constructor.
        handler.post(new MiscManagerBindRunnable(this, line2, line1, taskState, last, achievementsLeft, tasksLeft));
    }

    /**
     * Does nothing when no user is logged in; otherwise the clean runnable runs on the UI
     * executor.
     */
    private void syncPortraitIfLoggedIn() {
        if (AccountHelper.getInstance(this).isLoggedIn()) {
            TaskExecutor.getInstance().executeUi(new MiscManagerCleanRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dataManager.unregisterListener(dataListener);
    }

    /**
     * Caps the badge text at "99+". For example, 150 shows "99+", 7 shows "7", and 0 or any
     * negative count hides the badge.
     */
    private void updateMessageCount(int count) {
        if (count > 0) {
            messagePref.showCountTip(true);
            String countTxt = count > 99 ? "99+" : String.valueOf(count);
            messagePref.setCountTipText(countTxt);
        } else {
            messagePref.showCountTip(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        // Cleared so later code cannot use the page scanner after destruction; removing the
        // handler's callbacks and messages stops queued bind runnables and messages from touching
        // destroyed views.
        dataManager = null;
        handler.removeCallbacksAndMessages(null);
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }

        // Dismissed directly here because dismissProgress does nothing while isFinishing is true,
        // which holds during a normal finish.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dismissProgress();
    }

    private void dismissProgress() {
        // Skips the dismissal while the activity is finishing; onDestroy handles that case itself.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only branches that set intent start a screen through launchActivity at the end. The
        // login branch starts its own activity for a result, and the popup branch opens a menu.
        Intent intent = null;

        if (v == messagePref) {
        } else if (v == dailyTaskView) {
            intent = new Intent(this, DailyTaskActivity.class);
            reportStat("mmmtc");
        } else if (v == feedbackRow) {
        } else if (v == globalSettingPref) {
            intent = new Intent(this, GlobalSettingActivity.class);
            reportStat("set");
        } else if (v == feedbackPref) {
            intent = new Intent(this, FeedbackActivity.class);
            // Index 1 is passed only while a new feedback reply exists; otherwise FeedbackActivity
            // gets no index.
            if (FeedbackReplyPrefsFacade.hasNewFeedbackReply(this)) {
                intent.putExtra("selected_index", 1);
            }
            reportStat("feed");
        } else if (v == extraPref) {
        } else if (v == featurePref) {
        } else if (v == photoButton) {
            showPopupMenu(v);
            reportStat("mmmc");
        } else if (v == loginView) {
            // Login is offered only to a logged-out user. Request code 1 lets onActivityResult set
            // loggedInFromResult; the stat is reported either way.
            if (!AccountHelper.getInstance(this).isLoggedIn()) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("extra.login_module", 2);
                loginIntent.putExtra("extra.login_page", 20);
                startActivityForResult(loginIntent, 1);
            }
            reportStat("mmsic");
        } else if (v == personalInfoView) {
            intent = new Intent(this, PersonalInfoActivity.class);
            reportStat("mmupc");
        } else if (v == reporterView) {
            intent = new Intent(this, SjwsReporterActivity.class);
            reportStat("mmsrc");
        }

        if (intent != null) {
            launchActivity(intent);
        }
    }

    /**
     * Every event from this screen goes under the "misc" category with a count of 1.
     */
    private void reportStat(String entry) {
        StatsReporter.getInstance(this).reportEvent("misc", entry, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1 sets the flag, whatever the result code; any other request
        // clears it.
        if (requestCode == 1) {
            loggedInFromResult = true;
        } else {
            loggedInFromResult = false;
        }
    }

    /**
     * Both menu items share one Intent instance and the popup, which are handed to their click
     * listeners.
     */
    private void showPopupMenu(View anchor) {
        Intent intent = new Intent();
        AnchoredPopup popup = new AnchoredPopup(anchor);
        MenuItem item = new MenuItem();
        item.setTitle(getString(R.string.misc_menu_device_info));
        item.setClickListener(new MiscDeviceInfoClickListener(this, intent, popup));
        popup.addItem(item);

        item = new MenuItem();
        item.setTitle(getString(R.string.misc_menu_about));
        item.setClickListener(new MiscAboutClickListener(this, intent, popup));
        popup.addItem(item);

        popup.show();
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * The path is the passport directory joined with the stored portrait name. A missing name or
     * an undecodable file leaves the current image unchanged.
     */
    private void loadAvatar() {
        String imgName = AccountHelper.getInstance(this).getPortraitName();
        if (!TextUtils.isEmpty(imgName)) {
            String imgPath = StoragePaths.bdPassportDir + imgName;
            avatarBitmap = BitmapFactory.decodeFile(imgPath);
            if (avatarBitmap != null) {
                // The image is cleared before the border is set and the new bitmap applied, then
                // the view is invalidated to redraw.
                avatarView.setImageBitmap(null);
                avatarView.setBorderWidth(2);
                avatarView.setImageBitmap(avatarBitmap);
                avatarView.invalidate();
            }
        }
    }

    /**
     * When logged in but no account object is available, the name view is shown with its previous
     * text and the avatar stays as it was. The logged-in state is reported on every call.
     */
    private void updateLoginState() {
        if (AccountHelper.getInstance(this).isLoggedIn()) {
            account = AccountHelper.getInstance(this).getAccount();
            if (account != null) {
                AccountHelper.getInstance(this).saveAccount(account);
                nameView.setText(account.displayname);
                loadAvatar();

            }

            nameView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            StatsReporter.getInstance(this).reportState("misc", "misc_lus", 1);
        } else {
            nameView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);

            avatarView.setImageResource(R.drawable.misc_default_avatar);
        }
    }

    /**
     * Works only when a portrait name is stored. The loading dialog is created once and reused. If
     * the stored uid is non-empty and differs from the portrait name, the sync path runs;
     * otherwise a background runnable does. The name is then saved as the current uid. For
     * example, stored "a" and portrait "b" take the sync path, and the next call, with stored "b",
     * takes the background path.
     */
    private void updatePortrait() {
        String avatarName = AccountHelper.getInstance(this).getPortraitName();
        if (!TextUtils.isEmpty(avatarName)) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this, R.string.misc_avatar_loading);
            }
            progressDialog.show();
            String uid = AccountPrefs.getCurrentUid(this);
            boolean empty = TextUtils.isEmpty(uid);
            if (!uid.equals(avatarName) && !empty) {
                syncPortraitIfLoggedIn();
            } else {
                TaskManager.getInstance(this).runInBackground(new MiscManagerMessageRunnable(this));
            }
            AccountPrefs.setCurrentUid(this, avatarName);
        }
    }

    /**
     * The change and cancel buttons get listeners that hold the dialog, so they can close it. The
     * dialog is not shown if the activity is already finishing.
     */
    private void showAvatarOptions() {
        final AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.hideTitle();
        View content = dialog.setContentLayout(R.layout.misc_login_prompt_dialog);
        dialog.setContentPadding(0, 0, 0, 0);
        content.findViewById(R.id.locker_dialog_change).setOnClickListener(new MiscLoginClickListener(this, dialog));
        content.findViewById(R.id.locker_dialog_cancel).setOnClickListener(new MiscCancelClickListener(this, dialog));

        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onTopics(int type, int result, ArrayList data) {
        if (!isFinishing()) {
            boolean success = (result == 0);
            if (!success) {
                return;
            }

            switch (type) {
            case 1:
                for (ReplyEntry entry : (ArrayList<ReplyEntry>) data) {
                    if (entry.hasNewReply()) {
                        handler.post(new MiscManagerSyncRunnable(this));
                    }
                }
                FeedbackTopicManager.getInstance(this).putTopics(data);
                break;
            }
        }
    }

    // Accessors for the runnables and listeners of this screen (package ellanix).

    public static Handler getHandler(MiscManagerActivity a) {
        return a.handler;
    }

    public static StatsReader getTaskManager(MiscManagerActivity a) {
        return a.taskManager;
    }

    public static void trackEvent(MiscManagerActivity a, String entry) {
        a.reportStat(entry);
    }

    public static void refreshUserInfo(MiscManagerActivity a) {
        a.refreshData();
    }

    public static void reloadAvatar(MiscManagerActivity a) {
        a.loadAvatar();
    }

    public static void requestPortraitUpdate(MiscManagerActivity a) {
        a.updatePortrait();
    }

    public static void openAvatarOptions(MiscManagerActivity a) {
        a.showAvatarOptions();
    }

    public static DxPreference getFeedbackPref(MiscManagerActivity a) {
        return a.feedbackPref;
    }

    public static TextView getSubtitleView(MiscManagerActivity a) {
        return a.subtitleView;
    }

    public static TextView getLevelView(MiscManagerActivity a) {
        return a.levelView;
    }

    /**
     * Accessor names differ from field names: getTaskDoneIcon returns statusIconA,
     * getAchievementView returns statusIconB and getBadgeEmptyIcon returns statusIconC.
     */
    public static ImageView getTaskDoneIcon(MiscManagerActivity a) {
        return a.statusIconA;
    }

    public static ImageView getAchievementView(MiscManagerActivity a) {
        return a.statusIconB;
    }

    public static View getPointsView(MiscManagerActivity a) {
        return a.pointsView;
    }

    /**
     * getNoPointsView returns infoViewF, getPointsTextView returns statusTextD and
     * getBadgeCountView returns infoViewE.
     */
    public static TextView getNoPointsView(MiscManagerActivity a) {
        return a.infoViewF;
    }

    public static TextView getPointsTextView(MiscManagerActivity a) {
        return a.statusTextD;
    }

    public static ImageView getBadgeEmptyIcon(MiscManagerActivity a) {
        return a.statusIconC;
    }

    public static TextView getBadgeCountView(MiscManagerActivity a) {
        return a.infoViewE;
    }

    /**
     * getBadgeTitleView returns infoViewG and getBadgeHintView returns infoViewH.
     */
    public static TextView getBadgeTitleView(MiscManagerActivity a) {
        return a.infoViewG;
    }

    public static TextView getBadgeHintView(MiscManagerActivity a) {
        return a.infoViewH;
    }
}
