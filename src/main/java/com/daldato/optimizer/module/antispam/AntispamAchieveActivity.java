/*
 * Shows the user's anti-spam achievement: level, level name, marks still needed for the next
 * level, and counts of numbers marked, spam SMS reported and people helped, with entry points to
 * marking, reporting, stranger achievements and sharing. Loading is done by an AchieveInfoLoadTask
 * started in initViews and again by the refresh button, and the static accessors expose the
 * loading flags, the manager and the UI handler to code outside the class. handleMessage redraws
 * the view for message 2. While resumed, an AchieveUpgradeReceiver is registered for the
 * ANTISPAM_ACHIEVE_REFRESH action; onPause unregisters it and cancels a running load.
 */
package com.daldato.optimizer.module.antispam;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

import ellanix.ActivityHook;
import ellanix.ActionBarUtils;
import ellanix.AchieveInfoLoadTask;
import ellanix.AchieveManager;
import ellanix.AchieveUpgradeReceiver;
import ellanix.AlertDialogBuilder;
import ellanix.AntispamAchieveFinisher;
import ellanix.BaseActivity;
import ellanix.BroadcastHelper;
import ellanix.IntentExtrasReader;
import ellanix.LabelManager;
import ellanix.PrefsUtil;
import ellanix.ShareDialogHelper;
import ellanix.ShareTargetResolver;
import ellanix.StatsReporter;
import ellanix.TextDisplayHelper;
import ellanix.UiHandler;

public class AntispamAchieveActivity extends BaseActivity implements View.OnClickListener, ActivityHook {
    private static final String logTag = AntispamAchieveActivity.class.getSimpleName();

    /**
     * Handed out through getUiHandler; handleMessage below treats what 2 as a request to redraw.
     */
    private Handler handler = new UiHandler(this);

    private AchieveManager achieveManager;

    private TextView levelText; // level
    private TextView levelNameText; // level name

    private TextView emptyHintText;
    private TextView nextLevelText; // more marks
    private TextView helpOtherText; // help others

    private TextView markNumberText; // marked number
    private TextView reportSmsText; // reported sms

    private Button antispamButton; // number marking
    private Button spamReportButton; // report spam
    private RelativeLayout strangerLayout; // stranger achievement entry
    private Button shareButton;

    private RelativeLayout headerLayout;

    private ImageButton headerButton;
    /**
     * Cached achievement data; the methods here only fetch it from the manager when it is still
     * null, so once set it is reused for later draws and the dialog.
     */
    private AchieveInfo achieveInfo;

    private AchieveInfoLoadTask achieveTask;

    /**
     * Set from outside through setLoadingInProgress; while true the refresh button does nothing
     * and onPause cancels the task.
     */
    private boolean loadingInProgress;
    /**
     * Set to true when the user taps refresh, and readable or resettable from outside through the
     * static accessors.
     */
    private boolean refreshRequested;

    private AchieveUpgradeReceiver refreshReceiver;

    public static void openLevelDialog(AntispamAchieveActivity activity, Context context) {
        activity.showLevelDialog(context);
    }

    public static boolean isRefreshRequested(AntispamAchieveActivity activity) {
        return activity.refreshRequested;
    }

    /**
     * Like setRefreshRequested, returns the value it was given so the call can be used inside an
     * expression.
     */
    public static boolean setLoadingInProgress(AntispamAchieveActivity activity, boolean loading) {
        activity.loadingInProgress = loading;
        return loading;
    }

    public static AchieveManager getAchieveManager(AntispamAchieveActivity activity) {
        return activity.achieveManager;
    }

    public static boolean setRefreshRequested(AntispamAchieveActivity activity, boolean requested) {
        activity.refreshRequested = requested;
        return requested;
    }

    public static Handler getUiHandler(AntispamAchieveActivity activity) {
        return activity.handler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 2 is acted on; all other codes are ignored.
        switch (msg.what) {
        case 2:
            updateAchieveView();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.antispam_achieve_activity);
        achieveManager = LabelManager.getInstance().getAchieveManager(getApplicationContext());
        // The title action's listener is an AntispamAchieveFinisher, while the image button itself
        // is turned into the refresh button with this activity as its click listener.
        headerButton = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_achieve_title,
                new AntispamAchieveFinisher(this));
        headerButton.setVisibility(View.VISIBLE);
        headerButton.setImageResource(R.drawable.antispam_achieve_refresh);
        headerButton.setOnClickListener(this);

        initViews();

        Intent intent = getIntent();
        boolean navigateFromNotification = IntentExtrasReader.getBooleanExtra(intent,
                "extra.navigate_from_notification", false);
        // Opening from a notification shows the level dialog straight away.
        if (navigateFromNotification) {
            showLevelDialog(this);
        }

        int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        // Only from 0 sends stats; any other value, including the default -1, does not.
        if (from == 0) {
            StatsReporter.getInstance(this).sendStats();
        }
    }

    private void initViews() {
        levelText = (TextView) this.findViewById(R.id.antispam_level_number);
        levelNameText = (TextView) this.findViewById(R.id.antispam_level_name);

        emptyHintText = (TextView) this.findViewById(R.id.antispam_level_hint);

        nextLevelText = (TextView) this.findViewById(R.id.antispam_level_next_level);
        helpOtherText = (TextView) this.findViewById(R.id.antispam_level_mark_help_others);

        markNumberText = (TextView) this.findViewById(R.id.antispam_level_mark_number);
        reportSmsText = (TextView) this.findViewById(R.id.antispam_level_report_bad_sms);

        antispamButton = (Button) this.findViewById(R.id.antispam_level_mark_number_btn);
        spamReportButton = (Button) this.findViewById(R.id.antispam_level_report_bad_sms_btn);
        strangerLayout = (RelativeLayout) this.findViewById(R.id.antispam_level_stranger_entry_layout);
        shareButton = (Button) this.findViewById(R.id.antispam_level_share_btn);

        headerLayout = (RelativeLayout) this.findViewById(R.id.level_top);

        antispamButton.setOnClickListener(this);
        spamReportButton.setOnClickListener(this);
        headerButton.setOnClickListener(this);
        strangerLayout.setOnClickListener(this);

        updateShareButton();

        // The first load starts as soon as the views exist, independent of the draw done in
        // onResume.
        achieveTask = new AchieveInfoLoadTask(AntispamAchieveActivity.this, null);
        achieveTask.execute();
    }

    private void updateShareButton() {
        // The share button is shown and wired only when some share target exists; otherwise it is
        // removed from the layout.
        if (ShareTargetResolver.hasAnyShareTarget(getApplicationContext())) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the level area from achieveInfo; level is a string that must parse as an int, since
     * parseInt throws NumberFormatException otherwise.
     */
    private void updateAchieveView() {
        if (achieveInfo == null) {
            achieveInfo = LabelManager.getInstance().getAchieveManager(getApplicationContext()).getAchieveInfo();
        }

        // A level above 0 shows the full card; 0 or below shows the empty hint and hides the
        // level, name, next-level text, stranger entry and share button.
        if (Integer.parseInt(achieveInfo.level) > 0) {
            emptyHintText.setVisibility(View.GONE);
            headerLayout.setBackgroundResource(R.drawable.antispam_achieve_header_bg);
            levelText.setText(Html.fromHtml(getString(R.string.antispam_achieve_level, achieveInfo.level)));
            levelText.setVisibility(View.VISIBLE);

            // An empty level name keeps whatever text the view had, but the view is still made
            // visible.
            if (!TextUtils.isEmpty(achieveInfo.levelName)) {
                levelNameText.setText(achieveInfo.levelName);
            }
            levelNameText.setVisibility(View.VISIBLE);

            // Marks still needed, e.g. nextLevelCount 50 and markNumberCount 42 gives 8.
            nextLevelText.setText(getString(R.string.antispam_achieve_next_level,
                    (achieveInfo.nextLevelCount - achieveInfo.markNumberCount)));
            nextLevelText.setVisibility(View.VISIBLE);

            String countString;
            // Caps the helped count for display, e.g. 12000000 shows as "9999999+" and 42 as "42";
            // the same string is then highlighted inside the formatted sentence.
            if (achieveInfo.helpOtherCount >= 9999999) {
                countString = "9999999+";
            } else {
                countString = String.valueOf(achieveInfo.helpOtherCount);
            }
            helpOtherText.setText(TextDisplayHelper.highlightMatch(getString(R.string.antispam_achieve_helped,
                    countString), String.valueOf(countString)));

            reportSmsText.setText(TextDisplayHelper.highlightMatch(getString(R.string.antispam_achieve_reported_sms,
                    achieveInfo.reportSmsCount), String.valueOf(achieveInfo.reportSmsCount)));

            markNumberText.setText(TextDisplayHelper.highlightMatch(getString(R.string.antispam_achieve_marked_numbers,
                    achieveInfo.markNumberCount), String.valueOf(achieveInfo.markNumberCount)));

            strangerLayout.setVisibility(View.VISIBLE);
            updateShareButton();
        } else {
            levelNameText.setText("");
            emptyHintText.setText(getString(R.string.antispam_achieve_empty_hint));
            headerLayout.setBackgroundResource(R.drawable.antispam_achieve_header_empty_bg);
            nextLevelText.setVisibility(View.GONE);
            levelNameText.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
            strangerLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created once and registered on every resume, matching the unregister in
        // onPause.
        if (refreshReceiver == null) {
            refreshReceiver = new AchieveUpgradeReceiver(this, null);
        }
        BroadcastHelper.registerInternalReceiver(this, refreshReceiver,
                new IntentFilter("com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH"));
        // Redraws on every resume, using the cached achieveInfo when it is already set.
        updateAchieveView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        // Only a task marked as loading is cancelled, with interruption allowed.
        if (loadingInProgress && achieveTask != null) {
            achieveTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        View decorView = null;
        if (v == antispamButton) {
            Intent intent = new Intent(getApplicationContext(), AntiSpamActivity.class);
            // Opens AntiSpamActivity with "tab" as the int 0.
            intent.putExtra("tab", 0);
            startPage(intent);
        } else if (v == spamReportButton) {
            launchActivity(SpamSmsReportActivity.class);
        } else if (v == strangerLayout) {
            launchActivity(StrangerAchieveActivity.class);
        } else if (v == headerButton) {
            // Ignored while a load is running, so repeated taps do not start overlapping tasks;
            // each refresh creates a new task object.
            if (!loadingInProgress) {
                refreshRequested = true;
                achieveTask = new AchieveInfoLoadTask(this, null);
                achieveTask.execute();
            }
        } else if (v == shareButton) {
            // A non-empty format string stored under "aasm_id" replaces the built-in share text,
            // with helpOtherCount as its only argument, e.g. "%d" gives "42".
            String format = PrefsUtil.getString(getApplicationContext(), "aasm_id");

            String shareText = getString(R.string.antispam_achieve_share_text, achieveInfo.helpOtherCount);
            if (!TextUtils.isEmpty(format)) {
                shareText = String.format(format, achieveInfo.helpOtherCount);
            }

            // decorView stays null, so null is passed to the share dialog when there is no window.
            ShareDialogHelper.show(this, getWindow() != null ? getWindow().getDecorView() : decorView,
                    "antispam_achive_share.jpg", shareText, false);
            // One share event is counted per tap, whether or not the user completes the share.
            StatsReporter.getInstance(this).sendEvent("s2s", "as", 1);
        }
    }

    private void launchActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startPage(intent);
    }

    /**
     * Fetches achieveInfo from the manager if it is not cached yet, then shows a dialog with the
     * level name and a message in which the level string is highlighted; the OK button has no
     * listener.
     */
    private void showLevelDialog(Context context) {
        if (achieveInfo == null) {
            achieveInfo = LabelManager.getInstance().getAchieveManager(getApplicationContext()).getAchieveInfo();
        }

        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.setTitle(R.string.antispam_achieve_upgrade_dialog_title);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.antispam_achieve_level_dialog, null);

        TextView titleName = (TextView) view.findViewById(R.id.antispam_level_name);
        TextView titleMessage = (TextView) view.findViewById(R.id.antispam_level_desc_number);

        titleName.setText(achieveInfo.levelName);
        titleMessage.setText(TextDisplayHelper.highlightMatch(getString(R.string.antispam_achieve_upgrade_dialog_message, achieveInfo.level),
                achieveInfo.level));

        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.antispam_achieve_ok, null);
        dialog.show();
    }

}
