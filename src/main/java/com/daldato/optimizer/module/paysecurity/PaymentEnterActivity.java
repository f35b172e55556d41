/*
 * Entry screen for payment protection, driven by three UI states kept in currentState. State 101
 * is the intro with the agreement checkbox and start button. State 102 is the wait while
 * CheckUnofficialActivity runs. State 103 is the protected status view with sharing and an
 * optional operator-configured detail button. onResume picks the state from the "extra_from"
 * source, the stored protection flag and the stored security state. From there it starts the
 * unofficial check, starts verification, or closes. Verification runs PaymentProtectionStartTask
 * in the background. Task results and a loaded background bitmap come back as UiHandler messages,
 * handled in handleMessage. Static accessors let those tasks read and write private fields.
 */
package com.daldato.optimizer.module.paysecurity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.mainui.MainActivity;

import com.daldato.optimizer.ui.DxRevealButton;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.ActionCallback;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.AccountHelper;
import ellanix.PaymentEnterInitTask;
import ellanix.PaymentProtectionStartTask;
import ellanix.PaySecurityAlarmState;
import ellanix.PaymentShareInfo;
import ellanix.PaySecurityPrefs;
import ellanix.SafeUrlLookup;
import ellanix.ShareTargetResolver;
import ellanix.ShareDialogHelper;
import ellanix.TaskExecutor;
import ellanix.LoadingDialog;
import ellanix.AppContextHolder;
import ellanix.NetworkUtils2;
import ellanix.ActionBarUtils;
import ellanix.WebBrowserIntents;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ToastUtil;
import ellanix.ScoreTaskManager;
import ellanix.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentEnterActivity extends BaseActivity implements View.OnClickListener, ActionCallback,
        ActivityHook {

    /**
     * Cached copy of the stored protection flag, refreshed in onResume and after request 10
     * returns.
     */
    private boolean isProtected = false;
    /**
     * pendingStart records that a start was asked for. isStarting becomes true once
     * startVerification runs, so onResume starts verification at most once per request. Each new
     * tap resets both fields.
     */
    private boolean pendingStart = false;
    private boolean isStarting = false;

    private View contentContainer;
    private ImageView backgroundImage;
    private TextView descText;
    private CheckBox agreeCheckBox;
    private TextView linkText;
    private Button startButton;

    private LoadingDialog loadingDialog;

    private DxTitleBar titleBar;
    private ImageButton settingButton;

    private View statusContainer;
    private TextView statusText;
    private Button detailButton;
    private DxRevealButton revealButton;

    /**
     * Holds the last state set through setUiState. onResume reads it to detect a return from the
     * unofficial check while still in state 102.
     */
    private int currentState = 101;
    private String fromSource;
    /**
     * Limits the disturbance-count toast in onResume to once per activity instance.
     */
    private boolean shouldShowToast = true;
    private Drawable backgroundDrawable;
    private Bitmap backgroundBitmap;
    private String detailUrl;
    private String detailUrlTitle;
    private String dialogTitle;

    /**
     * Ensures that a launch from either webview source triggers the automatic unofficial check
     * only on the first resume.
     */
    private boolean webviewHandled = false;

    /**
     * The handler is created with this activity, which implements ActivityHook's handleMessage
     * where the message codes below are processed.
     */
    private UiHandler uiHandler = new UiHandler(this);

    // 供外部任务访问的方法
    public static Bitmap setBackgroundBitmap(PaymentEnterActivity activity, Bitmap bitmap) {
        activity.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Button getStartButton(PaymentEnterActivity activity) {
        return activity.startButton;
    }

    public static void performSaveSecurityState(PaymentEnterActivity activity, int curr) {
        activity.saveSecurityState(curr);
    }

    public static void performReportCreateTime(PaymentEnterActivity activity, long creatTime) {
        activity.reportCreateTime(creatTime);
    }

    public static Bitmap getBackgroundBitmap(PaymentEnterActivity activity) {
        return activity.backgroundBitmap;
    }

    public static UiHandler getUiHandler(PaymentEnterActivity activity) {
        return activity.uiHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_enter_activity);

        initViews();
        initData();

        // Queued after initViews and initData, so the views and fields that the init task can
        // reach through the accessors are already in place.
        dispatchLoadEvent();

        StatsReporter.getInstance(this).reportEvent("ppm", "osh", 1);
    }

    private void initViews() {
        titleBar = (DxTitleBar) findViewById(R.id.title_bar);
        // The cast picks the ActionCallback overload, so the title bar's back action reaches
        // onFinish and then exitToSource.
        titleBar.setOnBackListener((ActionCallback) this);
        settingButton = titleBar.getSettingButton();
        settingButton.setImageResource(R.drawable.setting_btn_selector);
        // Starts hidden. Only state 103 can show it, and only when a share target exists.
        settingButton.setVisibility(View.GONE);
        settingButton.setOnClickListener(this);

        contentContainer = findViewById(R.id.home_content_container);
        backgroundImage = (ImageView) findViewById(R.id.pay_background);
        // The view with id agreement_link is kept as descText. It and linkText both open the
        // agreement page in onClick.
        descText = (TextView) findViewById(R.id.agreement_link);
        startButton = (Button) findViewById(R.id.bt_enter);
        descText.setOnClickListener(this);
        startButton.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The start button follows the checkbox, so verification can only begin after the
                // user agrees.
                startButton.setEnabled(isChecked);
            }
        });

        statusText = (TextView) findViewById(R.id.status_des);
        String description = PaySecurityPrefs.getStatusDescription(this);
        if (!TextUtils.isEmpty(description)) {
            statusText.setText(description);
        }
        statusContainer = findViewById(R.id.padding_area);
        detailButton = (Button) findViewById(R.id.show_more);
        linkText = (TextView) findViewById(R.id.agreement_other_os);
        linkText.setText(Html.fromHtml(getString(R.string.payment_other_os_url)));
        linkText.setOnClickListener(this);

        revealButton = (DxRevealButton) findViewById(R.id.reveal_button);
        revealButton.setText(R.string.payment_reveal_text);
        revealButton.setOnClickListener(this);

        setUiState(101);
    }

    @SuppressLint("ShowToast")
    private void initData() {
        // When is_kuang is true, the alternate title is shown and message 19 is scheduled 15,000
        // ms later to switch back to the normal payment title.
        boolean isKuang = IntentExtrasReader.getBooleanExtra(getIntent(), "is_kuang", false);
        fromSource = IntentExtrasReader.getStringExtra(getIntent(), "extra_from");
        dialogTitle = getString(R.string.payment_myclaim_title_text);
        // load background bitmap
        backgroundBitmap = SafeUrlLookup.loadBackgroundBitmap(this);
        if (backgroundBitmap != null) {
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            ViewUtils.setBackground(backgroundImage, backgroundDrawable);
        } else {
            backgroundImage.setBackgroundResource(R.drawable.payment_background);
        }

        descText.setText(Html.fromHtml(getString(R.string.payslip_agreement)));
        startButton.setText(R.string.payslip_check_btn);

        loadingDialog = new LoadingDialog(this);
        // The loading dialog cannot be cancelled by the user. It closes only through
        // dismissLoading, the message handlers or onResume.
        loadingDialog.setCancelable(false);

        if (isKuang) {
            titleBar.setTitleText(getString(R.string.payslip_enter_activity_kuang_title));
            uiHandler.sendEmptyMessageDelayed(19, 15 * 1000);
        } else {
            titleBar.setTitleText(getString(R.string.payment_title_text));
        }

        // Marks the enter page as visible in the shared alarm state. onDestroy clears the mark.
        PaySecurityAlarmState.getInstance(this).setEnterPageShowing(true);

        ScoreTaskManager.getInstance(this).handleTaskIntent(getIntent());
    }

    private void dispatchLoadEvent() {
        TaskExecutor.getInstance().executeUi(new PaymentEnterInitTask(this));
    }

    @Override
    public void onClick(View v) {
        if (v == descText || v == linkText) {
            WebBrowserIntents.startWebActivity(this, getString(R.string.payslip_agreement_link),
                    getString(R.string.payment_myclaim_title_text), false);
        } else if (v == startButton) {
            isStarting = false;
            pendingStart = true;
            // Without protection, the unofficial check opens without a result request and the
            // screen waits in state 102. On return, onResume closes the screen if protection is
            // still off. Otherwise it starts verification because pendingStart is set and
            // isStarting is clear.
            if (!isProtected) {
                openUnofficialCheck(false);
                StatsReporter.getInstance(this).reportEvent("ppm", "oc", 1);
                setUiState(102);
            } else {
                startVerification();
            }

            // The extra "type" defaults to 0, so this event is reported only for launches that
            // carried a nonzero type.
            if (IntentExtrasReader.getIntExtra(getIntent(), "type", 0) != 0) {
                StatsReporter.getInstance(this).reportEvent("ppm", "cogbc", 1);
            }
        } else if (v == settingButton) {
            showShareDialog();
            if (AccountHelper.getInstance(this).isLoggedIn()) {
                StatsReporter.getInstance(this).reportEvent("ppm", "plsc", 1);
            } else {
                StatsReporter.getInstance(this).reportEvent("ppm", "posc", 1);
            }
        } else if (v == revealButton) {
            exitToSource();
        } else if (v == detailButton) {
            // detailUrl is set only when state 103 was built with a config allowing the detail
            // button, so before that a tap only reports the event.
            if (!TextUtils.isEmpty(detailUrl)) {
                WebBrowserIntents.startWebActivity(this, detailUrlTitle,
                        SafeUrlLookup.buildUrl(detailUrl, this, true), true);
            }

            StatsReporter.getInstance(this).reportEvent("ppm", "ppobc", 1);
        }
    }

    private void setUiState(final int newState) {
        switch (newState) {
            case 101: {
                ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.payment_title_text, this);

                contentContainer.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);

                // State 101 hides the status area and the share button and shows the intro
                // content.
                statusContainer.setVisibility(View.GONE);

                settingButton.setVisibility(View.GONE);

                currentState = 101;
                break;
            }
            case 102: {
                // State 102 only hides the share button and leaves the intro layout visible behind
                // the unofficial check.
                settingButton.setVisibility(View.GONE);

                currentState = 102;
                break;
            }
            case 103: {
                if ("from_webview_operate".equals(fromSource)) {
                    StatsReporter.getInstance(this).reportEvent("ps", "ocdfga", 1);
                }

                ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.payment_title_text, this);

                contentContainer.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);

                statusContainer.setVisibility(View.VISIBLE);

                // The share button appears only when the resolver finds at least one share target.
                if (ShareTargetResolver.hasAnyShareTarget(this)) {
                    settingButton.setVisibility(View.VISIBLE);
                } else {
                    settingButton.setVisibility(View.GONE);
                }

                revealButton.setVisibility(View.VISIBLE);
                revealButton.setText(R.string.payment_reveal_text);

                // The detail button is shown only when both "sw" and "dsw" are true. For example,
                // {"sw":true,"dsw":false,...} hides it. getString throws when "title", "url" or
                // "url_title" is missing. The catch then skips the block and leaves the button's
                // visibility unchanged.
                String preInfo = PaySecurityPrefs.getOperationConfig(this);
                if (!TextUtils.isEmpty(preInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(preInfo);
                        boolean show = jsonObject.optBoolean("sw", false);
                        boolean show_detail = jsonObject.optBoolean("dsw", false);

                        boolean showDetails = false;
                        if (show && show_detail) {
                            showDetails = true;
                        }

                        String detailText = jsonObject.getString("title");
                        String detailUrl = jsonObject.getString("url");
                        String detailUrlTitle = jsonObject.getString("url_title");

                        if (showDetails) {
                            detailButton.setVisibility(View.VISIBLE);
                            StatsReporter.getInstance(this).reportEvent("ppm", "ppobs", 1);
                            detailButton.setText(detailText);
                            detailButton.setOnClickListener(this);
                            // The locals shadow the fields, so this. is needed to store the URL
                            // and title that the detail click later reads.
                            this.detailUrl = detailUrl;
                            this.detailUrlTitle = detailUrlTitle;
                        } else {
                            detailButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                currentState = 103;
                break;
            }
        }
    }

    private void dispatchStopEvent() {
        TaskExecutor.getInstance().executeBkg(new PaymentProtectionStartTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 comes from openUnofficialCheck(true). If protection is still off after the
        // check, the screen closes instead of returning to the intro.
        if (requestCode == 10) {
            isProtected = PaySecurityPrefs.isProtectionEnabled(this);
            if (!isProtected) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any loading dialog left showing when the activity was paused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        final Context context = this;
        isProtected = PaySecurityPrefs.isProtectionEnabled(context);

        // 来自引导入口且未开启保护时，先进行非官方应用检测
        if ((!"from_recommend".equals(fromSource) && !"from_welcome".equals(fromSource)
                && !"from_payment_claim_alarm".equals(fromSource)
                && !"from_account".equals(fromSource)) || isProtected) {
            // The webview sources get one automatic check while unprotected. A stored security
            // state of 1 jumps straight to the status view. Otherwise the check opens without a
            // result request and the screen enters 102. The handled flag stops this branch from
            // running on later resumes.
            if ("from_webview".equals(fromSource) && !isProtected && !webviewHandled) {
                if (PaySecurityPrefs.getSecurityState(context) == 1) {
                    setUiState(103);
                } else {
                    isStarting = false;
                    pendingStart = true;
                    openUnofficialCheck(false);
                    webviewHandled = true;
                    setUiState(102);
                }
            } else if ("from_webview_operate".equals(fromSource) && !isProtected && !webviewHandled) {
                if (PaySecurityPrefs.getSecurityState(context) == 1) {
                    setUiState(103);
                } else {
                    isStarting = false;
                    pendingStart = true;
                    openUnofficialCheck(false);
                    webviewHandled = true;
                    setUiState(102);

                    StatsReporter.getInstance(this).reportEvent("ps", "ocfga", 1);
                }
            } else if (PaySecurityPrefs.getSecurityState(context) == 1) {
                // For other sources, a stored security state of 1 means protection already
                // started, so the status view is shown.
                setUiState(103);
            } else {
                // When protected, a pending start runs verification once and shows the intro
                // behind the loading dialog. When unprotected and still in 102, the user came back
                // from the check without enabling protection, so the screen exits.
                if (isProtected) {
                    if (PaySecurityPrefs.getSecurityState(context) == 1) {
                        setUiState(103);
                    } else if (pendingStart && !isStarting) {
                        setUiState(101);
                        startVerification();
                    }
                } else {
                    if (currentState == 102) {
                        exitToSource();
                    }
                }

                Intent intent = getIntent();
                if (intent != null) {
                    // Only the final branch reaches this. For example, open_claim_show_toast 3
                    // shows the formatted disturbance message with 3, once, after which
                    // shouldShowToast is false.
                    int amount = IntentExtrasReader.getIntExtra(intent, "open_claim_show_toast", 0);
                    if (shouldShowToast && amount != 0) {
                        ToastUtil.showTextToast(this, getString(R.string.payslip_xx_disturbed_times, amount), Toast.LENGTH_SHORT);
                        shouldShowToast = false;
                    }
                }
            }
        } else if (PaySecurityPrefs.getSecurityState(context) != 1) {
            // Guide sources without protection and without stored state 1 open the check with
            // request code 10, so onActivityResult can close the screen if protection stays off.
            isStarting = false;
            pendingStart = true;
            openUnofficialCheck(true);
            setUiState(102);
        }
    }

    private void startVerification() {
        // The flag is set even when the network is down. onResume will not retry the same request,
        // and the user must tap start again.
        isStarting = true;
        if (NetworkUtils2.isNetworkAvailable(this)) {
            dispatchStopEvent();
        } else {
            AppContextHolder.showToast(getString(R.string.payslip_network_not_available),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * onResume treats a stored value of 1 as already protected and shows state 103.
     */
    private void saveSecurityState(int curr) {
        PaySecurityPrefs.setSecurityState(getApplicationContext(), curr);
    }

    @Override
    public void onFinish() {
        exitToSource();
    }

    @Override
    public void onBackPressed() {
        exitToSource();
    }

    @Override
    public void finish() {
        // Every exit path goes through this override, including exitToSource and onActivityResult,
        // so the active flag is always cleared.
        PaySecurityPrefs.setEnterActivityActive(this, false);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages 11, 12, 13 and 15 so they do not touch the views after
        // destruction. handleMessage also ignores any message that arrives while the activity is
        // finishing.
        uiHandler.removeMessages(11);
        uiHandler.removeMessages(12);
        uiHandler.removeMessages(13);
        uiHandler.removeMessages(15);
        PaySecurityAlarmState.getInstance(getApplicationContext()).setEnterPageShowing(false);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void openUnofficialCheck(boolean startForResult) {
        Intent intent = new Intent(this, CheckUnofficialActivity.class);
        if (startForResult) {
            // A result is requested only for guide-source launches. Request code 10 must match the
            // check in onActivityResult.
            safeStartActivityForResult(intent, 10);
        } else {
            safeStartActivity(intent);
        }
    }

    private void reportCreateTime(long creatTime) {
        JSONObject eventInfo = new JSONObject();
        try {
            // The event holds a single "ctime" field with the value a task passes through
            // performReportCreateTime.
            eventInfo.put("ctime", creatTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.getInstance(this).reportJson("orct", eventInfo);
    }

    public void showShareDialog() {
        // The share position tag depends on login state, matching the events reported in onClick.
        String position = AccountHelper.getInstance(this).isLoggedIn() ? "ppsl" : "ppso";
        ShareDialogHelper.showInGroup(this, null, PaymentShareInfo.getShareText(this), null,
                PaymentShareInfo.getShareLink(this), false, position);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after finish are ignored, so late task results cannot change a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        PaymentEnterActivity activity = this;
        switch (msg.what) {
            // Code 11 shows the scanning dialog unless it is already showing. Code 12 reports a
            // successful start: it moves to the status view, reports stats and passes the intent
            // to the score task manager.
            case 11: {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                    loadingDialog.setLoadingText(getString(R.string.payslip_scanning_title));
                }
                break;
            }
            case 12: {
                dismissLoading();
                setUiState(103);

                StatsReporter.getInstance(activity).reportEvent("ppm", "os", 1);
                AppContextHolder.showToast(getString(R.string.payment_scanning_start_success), Toast.LENGTH_SHORT);
                StatsReporter.getInstance(activity).reportEvent("ppm", "ocs", 1);
                ScoreTaskManager.getInstance(this).handleLoginResult(getIntent());
                break;
            }
            // Code 13 acts only while the loading dialog is showing. It resets the screen to the
            // intro and shows the failure toast.
            case 13: {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    setUiState(101);
                    AppContextHolder.showToast(getString(R.string.payment_scanning_start_failed),
                            Toast.LENGTH_SHORT);
                }
                break;
            }
            case 15: {
                // Wraps the bitmap stored by a task through setBackgroundBitmap into the
                // background view.
                backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
                ViewUtils.setBackground(backgroundImage, backgroundDrawable);
                break;
            }
            // Codes 16 and 17 close the loading dialog and show a failure toast, but they do not
            // change the UI state.
            case 16: {
                dismissLoading();

                AppContextHolder.showToast(getString(R.string.payslip_updating_failed),
                        Toast.LENGTH_SHORT);
                break;
            }
            case 17: {
                dismissLoading();

                AppContextHolder.showToast(getString(R.string.payment_scanning_start_failed),
                        Toast.LENGTH_SHORT);
                break;
            }
            // Restores the normal title. It is scheduled in initData for is_kuang launches.
            case 19: {
                titleBar.setTitleText(getString(R.string.payment_title_text));
                break;
            }
        }
    }

    /**
     * The screen always finishes first. Only for "from_notification" launches is a screen then
     * opened by the "type" extra: 1 opens PaySecurityActivity, 2 opens MainActivity, and any other
     * value opens nothing.
     */
    private void exitToSource() {
        finish();
        if ("from_notification".equals(fromSource)) {
            int type = IntentExtrasReader.getIntExtra(getIntent(), "type", 0);
            switch (type) {
                case 1:
                    safeStartActivity(new Intent(this, PaySecurityActivity.class));
                    break;
                case 2:
                    safeStartActivity(new Intent(this, MainActivity.class));
                    break;
            }
        }
    }
}
