/*
 * Runs a bonus screen that picks its first state from the launch source in the "extra.from" extra
 * and from the stored point count, then shows the level panel, the special panel, the points panel
 * or the status panel. An accelerometer listener is registered in onResume and unregistered in
 * onPause. A reading above the threshold on any axis vibrates the device and starts a shake
 * animation on the logo. Task and callback objects built with this activity reach its private
 * state through the static accessors. handleMessage switches on the message codes, such as the one
 * requestBonus posts to the UiHandler, and then closes the loading dialog.
 */
package com.daldato.optimizer.module.external;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActivityHook;
import ellanix.AccountHelper;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.BonusExitCallback;
import ellanix.BonusHelper;
import ellanix.BonusOpenCallback;
import ellanix.DensityUtil;
import ellanix.FetchBonusTask;
import ellanix.IntentExtrasReader;
import ellanix.LoadBonusTask;
import ellanix.LoadingDialog;
import ellanix.NetworkUtils2;
import ellanix.PackageLauncher;
import ellanix.RequestBonusTask;
import ellanix.ShakeAnimations;
import ellanix.ShakeEffect;
import ellanix.ShareTargetResolver;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.UiHandler;
import ellanix.WalletLauncher;

import java.util.List;

public class NewYearBonusActivity extends BaseActivity implements
        SensorEventListener, View.OnClickListener, ActivityHook {

    /**
     * Message codes read by handleMessage; the seven values 1 to 7 are distinct, so each one
     * selects exactly one branch.
     */
    private static final int SHOW_BONUS = 1;

    private static final int SHOW_NO_PENDING_BONUS = 2;

    private static final int OPEN_BONUS_FAIL_ANIMATION_PLAYED = 3;

    private static final int OPEN_BONUS_FAIL_NET = 4;

    private static final int OPEN_BONUS_FAIL_NO_PENDING_BONUS = 5;

    private static final int OPEN_BONUS_SUCCESS_NET_FINISH = 6;

    private static final int OPEN_BONUS_FAIL_BONUS_INVALID = 7;

    /**
     * Compared with the absolute value of each accelerometer axis in m/s², so one axis must exceed
     * roughly twice gravity (about 9.8) for a reading to count as a shake.
     */
    private static final int SHAKE_THRESHOLD = 18;

    private ViewGroup defaultPanel;

    private ViewGroup levelPanel;

    private ViewGroup specialPanel;

    private ViewGroup loadingPanel;

    private Button actionButton;

    private Button levelButton;

    private Button ssButton;

    private Button shareButton;

    private Button rewardButton;

    private Button tryAgainButton;

    private Button shakeButton;

    private ImageView shakeImage;

    private TextView levelTitle;

    private TextView levelDescription;

    private TextView rewardText;

    private TextView infoText;

    private TextView linkText;

    private ImageView topImage;

    private ImageView rewardImage;

    private View footer;

    /**
     * Gates onSensorChanged. It is cleared by a detected shake, by source 101, by a point count
     * below 1 and by the shake button. Only showPointsState sets it again.
     */
    private boolean shakeEnabled;

    private UiHandler handler;

    private SensorManager sensorManager;

    private Vibrator vibrator;

    private ShakeEffect shakeEffect;

    private LoadingDialog progressDialog;

    /**
     * Holds the bonus last passed to showBonus and is null until then; markBonusClaimed saves it
     * and getBonus exposes it.
     */
    private NewYearBonus bonus;

    /**
     * Holds -1 when the extra is absent. The values 101, 4, 102 and 103 each report their own
     * entry event, and 101 also changes the initial layout and triggers an immediate refresh.
     */
    private int source;

    /**
     * showBonus's special branch indexes this with bonusLevel - 11, so level 11 maps to index 0.
     */
    private int[] bonusImages = new int[] {};

    /**
     * These static accessors let code outside the class, such as the task and callback objects
     * constructed with this activity, read private fields and call private methods.
     */
    public static ImageView getShakeImage(NewYearBonusActivity activity) {
        return activity.shakeImage;
    }

    public static LoadingDialog getProgressDialog(NewYearBonusActivity activity) {
        return activity.progressDialog;
    }

    public static void refreshBonus(NewYearBonusActivity activity) {
        activity.requestRefresh();
    }

    public static UiHandler getHandler(NewYearBonusActivity activity) {
        return activity.handler;
    }

    public static NewYearBonus getBonus(NewYearBonusActivity activity) {
        return activity.bonus;
    }

    public static void claimBonus(NewYearBonusActivity activity) {
        activity.markBonusClaimed();
    }

    /**
     * Every message code, including unknown ones, falls through to the dialog check at the end.
     * That check closes the loading dialog opened by initLogic, requestBonus or the shake button.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_BONUS:
                showBonus((NewYearBonus)msg.obj);
                break;

            case SHOW_NO_PENDING_BONUS:
                showTodayStatus();
                break;

            // This is the code requestBonus posts when there is no network. It offers the action
            // button, whereas OPEN_BONUS_FAIL_NET offers the retry button instead.
            case OPEN_BONUS_FAIL_ANIMATION_PLAYED:
                tryAgainButton.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                showDoneState();
                break;

            case OPEN_BONUS_FAIL_NET:
                tryAgainButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                showDoneState();
                break;

            case OPEN_BONUS_FAIL_NO_PENDING_BONUS:
                showPendingToast();
                break;

            case OPEN_BONUS_SUCCESS_NET_FINISH:
                showTodayStatus();
                break;

            // The expiry toast is shown first and then the activity closes, so the user sees the
            // message over the previous screen.
            case OPEN_BONUS_FAIL_BONUS_INVALID:
                showToast(
                        getString(R.string.views_new_year_bonus_act_bonus_expire),
                        R.drawable.bg_new_year_bonus_return_toast,
                        getResources().getColor(R.color.orange));
                finish();
                break;
            default:
                break;
        }

        // The dialog is created non-cancelable in initLogic, and this check is the only place in
        // the class that dismisses it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The source is read before initViews because initViews branches on it.
        source = IntentExtrasReader.getIntExtra(getIntent(),
                "extra.from", -1);

        // initViews must run first because initLogic uses shakeImage, shareButton and the other
        // views it looks up.
        initViews();
        initLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // sensorManager is assigned in initLogic during onCreate, so it is set by the time
        // onResume runs. Registration here pairs with the unregister call in onPause, so no
        // readings arrive while the activity is paused.
        sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    private void initViews() {
        setContentView(R.layout.activity_new_year_bonus);

        defaultPanel = (ViewGroup)findViewById(R.id.default_panel);
        levelPanel = (ViewGroup)findViewById(R.id.level_panel);
        loadingPanel = (ViewGroup)findViewById(R.id.loading_panel);
        specialPanel = (ViewGroup)findViewById(R.id.special_panel);

        actionButton = (Button)findViewById(R.id.action_button);
        levelButton = (Button)findViewById(R.id.level_button);
        shareButton = (Button)findViewById(R.id.share_button);
        ssButton = (Button)findViewById(R.id.topslider_button);
        rewardButton = (Button)findViewById(R.id.ok_button);
        tryAgainButton = (Button)findViewById(R.id.continue_button);
        shakeButton = (Button)findViewById(R.id.shake_button);

        shakeImage = (ImageView)findViewById(R.id.new_year_bonus_logo);
        levelTitle = (TextView)findViewById(R.id.levelbig);
        levelDescription = (TextView)findViewById(R.id.levelcontent);
        rewardText = (TextView)findViewById(R.id.special_main_content);
        infoText = (TextView)findViewById(R.id.level_panel_desc);
        linkText = (TextView)findViewById(R.id.link_button);
        topImage = (ImageView)findViewById(R.id.top_images);
        rewardImage = (ImageView)findViewById(R.id.special_image);
        footer = findViewById(R.id.footer);

        // setFlags replaces the whole flag set with underline only, so anti-aliasing has to be
        // switched back on afterwards.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.getPaint().setAntiAlias(true);

        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by identity.
        shareButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        levelButton.setOnClickListener(this);
        ssButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        linkText.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        shakeButton.setOnClickListener(this);

        // Shake detection defaults to on. Source 101 turns it off and also hides the default
        // panel.
        shakeEnabled = true;

        if (source == 101) {
            shakeEnabled = false;

            findViewById(R.id.title_bar).setBackgroundResource(
                    R.color.bg_restart_time);
            findViewById(R.id.logo_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.anim_disable_text).setVisibility(View.VISIBLE);
            defaultPanel.setVisibility(View.GONE);

            // Each recognised source reports its own entry event, while any other value, including
            // the default -1, reports nothing.
            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "enter_bonus_fs", 1);
        }
        else if (source == 4) {
            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "enter_bonus_qkhp", 1);
        }
        else if (source == 102) {
            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "enter_bonus_hmck", 1);
        }
        else if (source == 103) {
            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "enter_bonus_hmgd", 1);
        }
    }

    private void initLogic() {
        // The entered flag is written only the first time the screen is opened.
        if (!PackageLauncher.getBonusEntered(this)) {
            PackageLauncher.setBonusEntered(this, true);
        }

        handler = new UiHandler(this);
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // The shake effect animates shakeImage, and its BonusOpenCallback receives this activity.
        shakeEffect = ShakeAnimations.create(shakeImage, new BonusOpenCallback(
                this));
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        // The pending-bonus button is sized to the stored list before any state is chosen.
        refreshBadge();

        // With no share target on the device, all three sharing controls are hidden.
        if (!ShareTargetResolver.hasAnyShareTarget(getApplicationContext())) {
            shareButton.setVisibility(View.GONE);
            ssButton.setVisibility(View.GONE);
            linkText.setVisibility(View.GONE);
        }

        // A count of 0 or less leads to the no-bonus state with shaking off. Otherwise source 101
        // shows the loading dialog and fetches a bonus at once, and any other source shows the
        // points panel.
        int points = BonusHelper.getPoints(this);
        if (points < 1) {
            shakeEnabled = false;
            showNoBonusState();
        }
        else {
            if (source == 101) {
                progressDialog.setLoadingText(getString(R.string.views_new_year_bonus_act_open_bonus));
                progressDialog.show();

                requestRefresh();
            }
            else {
                showPointsState(points);
            }
        }
    }

    /**
     * A null or empty pending list hides the button. With 3 pending bonuses, for example, the
     * button is shown with its label formatted with 3.
     */
    private void refreshBadge() {
        List list = BonusHelper.getPendingBonuses(this);
        if (list != null && list.size() > 0) {
            shakeButton.setVisibility(View.VISIBLE);
            shakeButton.setText(getString(
                    R.string.views_new_year_bonus_act_open_bonus_2, list.size()));
        }
        else {
            shakeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the two open-failure codes. It re-enables the shake button that a detected
     * shake disabled.
     */
    private void showDoneState() {
        loadingPanel.setVisibility(View.VISIBLE);
        topImage.setImageResource(R.drawable.new_year_bonus_today_sign);
        footer.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        levelPanel.setVisibility(View.GONE);
        defaultPanel.setVisibility(View.GONE);

        shakeButton.setEnabled(true);

        StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                "bonus_np", 1);
    }

    private void showBonus(NewYearBonus bonus) {
        shakeButton.setEnabled(true);

        // Stored so that markBonusClaimed can save this bonus later.
        this.bonus = bonus;

        defaultPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);
        specialPanel.setVisibility(View.GONE);

        String[] bonusDesc = getResources().getStringArray(
                R.array.bonus_descriptions);
        int totalPoints = BonusHelper.getPoints(this);

        // Levels 1 to 10 use the level panel and index the title and description arrays at level -
        // 1, so level 3 reads index 2. Any other level takes the special panel: level 12, for
        // example, reads description index 11 and image index 1.
        if (bonus.bonusLevel > 0 && bonus.bonusLevel <= 10) {
            levelPanel.setVisibility(View.VISIBLE);
            levelTitle.setText(getString(
                    R.string.views_new_year_bonus_act_level,
                    BonusHelper.LEVEL_TITLES[bonus.bonusLevel - 1]));
            levelDescription.setText(bonusDesc[bonus.bonusLevel - 1]);
            levelButton.setText(R.string.views_new_year_bonus_act_level_btn);

            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "bonus_pbp", 1);
        }
        else {
            defaultPanel.setVisibility(View.GONE);
            specialPanel.setVisibility(View.VISIBLE);

            rewardText.setText(getString(
                    R.string.views_new_year_bonus_act_special_prefix)
                    + bonusDesc[bonus.bonusLevel - 1]);

            rewardImage.setImageResource(bonusImages[bonus.bonusLevel - 11]);

            // The reward button, which acts like the action button, appears only while at least 1
            // point is stored.
            rewardButton.setVisibility(totalPoints >= 1 ? View.VISIBLE
                    : View.GONE);

            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "bonus_bs", 1);
        }
    }

    private void showTodayStatus() {
        loadingPanel.setVisibility(View.VISIBLE);
        levelPanel.setVisibility(View.GONE);
        shareButton
                .setVisibility(ShareTargetResolver.hasAnyShareTarget(getApplicationContext()) ? View.VISIBLE
                        : View.GONE);
        // The label depends on the stored points: below 1 it invites a game, otherwise it offers a
        // check of the points.
        actionButton
                .setText(BonusHelper.getPoints(this) < 1 ? R.string.views_new_year_bonus_act_play_game
                        : R.string.views_new_year_bonus_act_check_points);
        footer.setVisibility(View.VISIBLE);

        // The badge is recounted because opening a bonus may have consumed a pending one.
        refreshBadge();

        tryAgainButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);

        StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                "bonus_ts", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the handler's queue keeps queued messages from reaching handleMessage after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops accelerometer callbacks while the screen is not
        // in the foreground.
        sensorManager.unregisterListener(this);

        super.onPause();
    }

    private void showNoBonusState() {
        loadingPanel.setVisibility(View.VISIBLE);
        levelPanel.setVisibility(View.GONE);
        specialPanel.setVisibility(View.GONE);

        if (ShakeAnimations.isAnimating()) {
        }

        footer.setVisibility(View.GONE);
        shareButton.setVisibility(ShareTargetResolver.hasAnyShareTarget(getApplicationContext()) ? View.VISIBLE
                : View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        // With a pending retry, the action button stays visible with the game label; otherwise it
        // is hidden.
        if (BonusHelper.hasPendingRetry(this)) {
            actionButton
                    .setText(R.string.views_new_year_bonus_act_play_game);
        }
        else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * This is the only method that turns shake detection back on; it also shows the default panel
     * with the points count formatted into HTML text.
     */
    private void showPointsState(int points) {
        shakeEnabled = true;
        defaultPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.GONE);
        specialPanel.setVisibility(View.GONE);
        levelPanel.setVisibility(View.GONE);

        infoText.setText(Html.fromHtml(getString(
                R.string.views_new_year_bonus_act_title, points)));

        StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                "bonus_sp", 1);
    }

    /**
     * Starts the login flow through AccountHelper and shows the timeout toast. It is used both
     * when a request is made while logged out and for the no-pending-bonus message.
     */
    private void showPendingToast() {
        AccountHelper.requestLogin(this, 5, 5);
        showToast(
                getString(R.string.views_new_year_bonus_act_shake_timeout),
                R.color.bonus_toast_bg,
                getResources().getColor(R.color.mild_blue_fg));
    }

    @Override
    public void onClick(View v) {
        // A positive point count shows the points panel; zero or less opens the wallet entry
        // instead.
        if (v == actionButton || v == rewardButton) {
            int points = BonusHelper.getPoints(this);

            if (points > 0) {
                showPointsState(points);

                StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                        "bonus_scon", 1);
            }
            else {
                WalletLauncher.openWalletEntry(this);

                StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                        "bonus_wh", 1);

            }
        }
        else if (v == levelButton || v == tryAgainButton) {
            // A logged-out user gets the login prompt instead of a request. The two buttons share
            // this logic but report different statistics events.
            if (AccountHelper.getInstance(this).isLoggedIn()) {
                requestBonus();
            }
            else {
                showPendingToast();
            }

            if (v == tryAgainButton) {
                StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                        "bonus_tac", 1);
            }
            else {
                StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                        "bonus_tra", 1);
            }
        }
        else if (v == shareButton) {
            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "bonus_cs", 1);
        }
        else if (v == linkText) {
        }
        else if (v == ssButton) {
            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "bonus_ss", 1);
        }
        else if (v == shakeButton) {
            // Shake sensing is turned off while the stored bonus loads. The dialog stays up until
            // handleMessage dismisses it.
            shakeEnabled = false;
            progressDialog.setLoadingText(getString(R.string.views_new_year_bonus_act_open_bonus));
            progressDialog.show();

            refreshBadge();

            StatsReporter.getInstance(this).reportEvent("bonus_ctg",
                    "bonus_nuc", 1);

            TaskExecutor.getInstance().executeUi(new LoadBonusTask(this));
        }
    }

    /**
     * Builds a centred long toast from the return-toast layout with its return button hidden. Text
     * size 24 is in sp, and the 96 dp vertical offset is converted to pixels for the current
     * screen density.
     */
    private void showToast(String text, int bg, int color) {
        View toastView = LayoutInflater.from(this).inflate(
                R.layout.dashboard_return_toast, null);
        toastView.setBackgroundResource(bg);
        toastView.findViewById(R.id.return_button).setVisibility(View.GONE);
        TextView timesTextView = (TextView)toastView
                .findViewById(R.id.return_toast_text);
        timesTextView.setText(text);
        timesTextView.setTextColor(color);
        timesTextView.setTextSize(24);

        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0,
                DensityUtil.dipToPx(this, 96.0F));
        toast.setDuration(Toast.LENGTH_LONG);
        ToastUtil.show(this, toast);
    }

    private void requestBonus() {
        // Without network, the no-network code is posted through the handler rather than handled
        // directly, so it goes through handleMessage and its dialog check.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            handler.sendEmptyMessage(OPEN_BONUS_FAIL_ANIMATION_PLAYED);
        }
        else {
            progressDialog.setLoadingText(getString(R.string.views_new_year_bonus_act_request_bonus));
            progressDialog.show();

            TaskExecutor.getInstance()
                    .executeUi(new RequestBonusTask(this));
        }
    }

    /**
     * Relies on showBonus having set bonus; both flags are written before the bonus itself is
     * saved.
     */
    private void markBonusClaimed() {
        BonusHelper.setClaimed(this, true);
        BonusHelper.setBonusShown(this, true);
        BonusHelper.saveBonus(bonus, this);
    }

    private void requestRefresh() {
        TaskExecutor.getInstance().executeUi(new FetchBonusTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 16 while the user is logged in repeats the bonus request, for example
        // after the login flow started by showPendingToast.
        if (resultCode == 16
                && AccountHelper.getInstance(this).isLoggedIn()) {
            requestBonus();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!shakeEnabled)
            return;

        // The listener is registered for the accelerometer only, so this check discards any other
        // sensor's events.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;

        float[] values = event.values;

        // Any single axis is enough. A reading of (0, 9.8, 20) triggers because 20 > 18, while a
        // device at rest, about (0, 9.8, 0), does not.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD
                || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            vibrator.vibrate(360);
            // A shake fires once. shakeEnabled stays off until showPointsState runs, and the
            // button stays disabled until showBonus or showDoneState re-enables it.
            shakeEnabled = false;
            shakeButton.setEnabled(false);
            shakeEffect.start();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        List list = BonusHelper.getPendingBonuses(this);

        // Leaving is confirmed only while points or pending bonuses remain. The stay button has no
        // listener, and the leave button runs BonusExitCallback.
        if (BonusHelper.getPoints(this) >= 1
                || (list != null && list != null && list.size() >= 1)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessageText(getString(R.string.views_new_year_bonus_act_confirm_leaving));
            dialog.setTitle(getString(R.string.dialog_tips_text));
            dialog.setCancelButton(R.string.views_new_year_bonus_act_stay_here, null);
            dialog.setOkButton(R.string.views_new_year_bonus_act_really_leaving,
                    new BonusExitCallback(this));
            dialog.show();
        }
        else {
            // With nothing left to claim, back navigation behaves normally.
            super.onBackPressed();
        }
    }
}
