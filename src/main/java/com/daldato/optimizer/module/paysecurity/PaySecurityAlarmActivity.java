/*
 * Shows a pay-security warning as a styled dialog whose text and buttons depend on the integer
 * alarm type in the launching intent. onCreate reads the type and fills the shared content view
 * through one of four show methods. It then applies the common red styling and shows the dialog; a
 * type with no case calls finish instead of filling the view. onClick branches on the same type to
 * open a detail screen, clear the alarm or mark it ignored, and every click then posts a scan
 * runnable and finishes. The shared manager is flagged as showing a dialog from onCreate until
 * onDestroy.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.antivirus.activity.AVRiskDetailActivity;

import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.AlarmDismissListener2;
import ellanix.AlarmUploadAppsRunnable;
import ellanix.AlarmUploadPackageRunnable;
import ellanix.AlarmScanRunnable;
import ellanix.PaySecurityAlarmManager;
import ellanix.DataManager;
import ellanix.TaskExecutor;
import ellanix.AlertDialogBuilder;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ViewUtils;
import ellanix.BaseActivity;

import java.util.List;

public class PaySecurityAlarmActivity extends BaseActivity implements android.view.View.OnClickListener {
    private AlertDialogBuilder dialog;
    private View backgroundView;
    private View contentView;
    private TextView iconView;
    private Button positiveButton;
    private Button negativeButton;
    private TextView actionText;
    private TextView messageView;
    /**
     * Application-wide manager fetched in onCreate; this activity sets its dialog-showing, ignored
     * and notification-pending flags and asks it for SDK scan results.
     */
    private PaySecurityAlarmManager controller;
    /**
     * Read once in onCreate from DataManager; each show method uses it to pick one of two action
     * texts.
     */
    private boolean protectionEnabled = false;
    private String packageName;
    /**
     * Value of the "paysecurity_dialog_type" extra, default 0; onCreate and onClick both branch on
     * it, so values 1 to 6 must mean the same warning in both places.
     */
    private int alarmType;

    /**
     * Static accessor that lets helper objects built with this activity reach its manager.
     */
    public static PaySecurityAlarmManager getController(PaySecurityAlarmActivity activity) {
        return activity.controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android accepts window features only when they are requested before content is set, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog = new AlertDialogBuilder(this);

        // Kept in fields because the styling below uses them and onClick compares the clicked
        // view's id with the two buttons' ids.
        backgroundView = dialog.getTitleLayout();
        iconView = dialog.getTitleView();
        positiveButton = dialog.getPositiveButton();
        negativeButton = dialog.getNegativeButton();

        // Inflated without a parent; the show methods fill its text views, and it becomes the
        // dialog body after the switch.
        contentView = View.inflate(this, R.layout.layout_paysecurity_alarm, null);

        controller = PaySecurityAlarmManager.getInstance(getApplicationContext());
        // Cleared again in onDestroy, so the flag spans this activity's whole life.
        controller.setDialogShowing(true);

        actionText = (TextView) contentView.findViewById(R.id.action_text);
        messageView = (TextView) contentView.findViewById(R.id.message);

        protectionEnabled = DataManager.getInstance(this).isProtectionOn();

        // A missing extra gives 0, which reaches the default branch; finish only schedules
        // closing, so the styling and show calls below still run.
        alarmType = IntentExtrasReader.getIntExtra(getIntent(), "paysecurity_dialog_type", 0);

        switch (alarmType) {
        case 1:
            // Types 1 and 2 carry a package name; type 2 only keeps it so onClick can pass it to
            // the risk-detail screen.
            packageName = IntentExtrasReader.getStringExtra(getIntent(), "paysecurity_package_name");
            showPackageWarning(packageName);
            break;
        case 2:
            packageName = IntentExtrasReader.getStringExtra(getIntent(), "paysecurity_package_name");
            showRiskWarning();
            break;
        case 3:
            // Type 3 uses the same risk text without a package; its check button opens the danger
            // list instead of one app's details.
            showRiskWarning();
            break;
        case 4:
            showDangerWarning();
            break;
        case 5:
            // Types 5 and 6 share this text; they differ only in onClick, where 5 opens the first
            // SDK scan result and 6 the whole SDK result list.
            showSdkWarning();
            break;
        case 6:
            showSdkWarning();
            break;
        default:
            finish();
            break;
        }

        dialog.setContentView(contentView);

        // Runs after the switch, so it overrides what a show method set; for example the plain red
        // background from showDangerWarning is replaced by this drawable.
        backgroundView.setBackgroundResource(R.drawable.pay_security_dialog_red_bg);
        dialog.setTitle(R.string.ps_notification_title);
        iconView.setTextColor(getResources().getColor(R.color.alert_dialog_title_text_color));
        iconView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ps_alert_dialog_title_attention_icon, 0, 0, 0);
        iconView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.alert_title_padding_bottom));
        backgroundView.setVisibility(View.VISIBLE);
        positiveButton.setBackgroundResource(R.drawable.pay_security_big_button_red_selector);

        dialog.setOnDismissListener(new AlarmDismissListener2(this));

        dialog.show();
    }

    /**
     * Type 4 warning: a danger-service notice with "risk details" and "ignore" buttons, and an
     * action line that states whether realtime protection is on.
     */
    private void showDangerWarning() {
        ViewUtils.setBackground(backgroundView, new ColorDrawable(Color.RED));
        dialog.setTitle(R.string.ps_notification_title);
        messageView.setText(Html.fromHtml(getString(R.string.ps_danger_service_notice)));
        dialog.setPositiveButton(R.string.ps_risk_details, this);
        dialog.setNegativeButton(R.string.ignore, this);
        if (protectionEnabled) {
            actionText.setText(R.string.ps_realtime_protection_on);
        } else {
            actionText.setText(R.string.ps_realtime_protection_off);
        }
    }

    /**
     * Used for types 2 and 3. Besides filling the text, it reports an "erd" event and position 4
     * and queues an app-list upload on a background thread, once for each dialog created.
     */
    private void showRiskWarning() {
        dialog.setPositiveButton(R.string.ps_hurry_check, this);
        dialog.setNegativeButton(R.string.ps_hurry_ignore, this);
        messageView.setText(Html.fromHtml(getString(R.string.ps_weigh_risk_notice)));

        if (protectionEnabled) {
            actionText.setText(R.string.ps_but_other_app_installed);
        } else {
            actionText.setText(R.string.ps_but_realtime_off);
        }

        StatsReporter.getInstance(this).reportEvent("ps", "erd", 1);
        StatsReporter.getInstance(this).reportPosition(4);

        TaskExecutor.getInstance().executeBkg(new AlarmUploadAppsRunnable(this));
    }

    /**
     * Same buttons and text as showRiskWarning, but with no statistics and no upload.
     */
    private void showSdkWarning() {
        dialog.setPositiveButton(R.string.ps_hurry_check, this);
        dialog.setNegativeButton(R.string.ps_hurry_ignore, this);
        messageView.setText(Html.fromHtml(getString(R.string.ps_weigh_risk_notice)));

        if (protectionEnabled) {
            actionText.setText(R.string.ps_but_other_app_installed);
        } else {
            actionText.setText(R.string.ps_but_realtime_off);
        }
    }

    /**
     * Type 1 warning naming a suspect app. The display name comes from AppInfoManager; a null or
     * empty package skips the lookup, and an empty result falls back to a default string, so the
     * notice always has a name to insert. It also reports "uobd" and queues an upload of this
     * package in the background.
     */
    private void showPackageWarning(String packageName) {
        String appName = "";
        if (!TextUtils.isEmpty(packageName)) {
            AppInfo info = AppInfoManager.getInstance(this).getAppInfo(packageName);
            appName = info.getAppName();
            info.loadIcon();
        }

        if (TextUtils.isEmpty(appName)) {
            appName = getString(R.string.ps_default_app_name);
        }

        messageView.setText(Html.fromHtml(getString(R.string.ps_fake_service_notice, appName)));
        dialog.setPositiveButton(R.string.ps_check, this);
        dialog.setNegativeButton(R.string.ignore, this);

        if (protectionEnabled) {
            actionText.setText(R.string.ps_realtime_protection_on_go_to_uninstall_app);
        } else {
            actionText.setText(R.string.ps_realtime_protection_off_go_to_uninstall_app);
        }

        StatsReporter.getInstance(this).reportEvent("ps", "uobd", 1);
        StatsReporter.getInstance(this).reportPosition(4);

        TaskExecutor.getInstance().executeBkg(new AlarmUploadPackageRunnable(this, packageName));
    }

    /**
     * Handles both dialog buttons. Negative buttons mark the alarm ignored; positive buttons
     * mostly open a screen in a new cleared task and drop the pending-notification flag. Each
     * path, including the empty SDK result case, then reaches notifyDismissed and finish.
     */
    @Override
    public void onClick(View v) {
        switch (alarmType) {
        case 1:

            if (v.getId() == negativeButton.getId()) {
                controller.setIgnored(true);
            } else if (v.getId() == positiveButton.getId()) {
                Intent fakeIntent = new Intent(getApplicationContext(), FakeDetailActivity.class);
                fakeIntent.putExtra("extra.pkg", packageName);
                // Started from the application context, so NEW_TASK is required; CLEAR_TASK makes
                // the detail screen the only activity in its task.
                fakeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(fakeIntent);
                controller.setNotificationPending(false);

                StatsReporter.getInstance(this).reportEvent("ps", "urc", 1);
            }

            break;
        case 2:

            if (v.getId() == positiveButton.getId()) {
                // Without a package, nothing opens and no statistics are sent.
                if (!TextUtils.isEmpty(packageName)) {
                    Intent riskIntent = new Intent(getApplicationContext(), AVRiskDetailActivity.class);
                    riskIntent.putExtra("av_launch_type", 128);
                    riskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    riskIntent.putExtra("package_name", packageName);
                    // Read from the launching intent only now. When it is absent (-1), no screen
                    // opens and the notification flag stays set, but the statistics below are
                    // still reported.
                    int riskType = IntentExtrasReader.getIntExtra(getIntent(), "paysecurity_risk_type", -1);

                    if (riskType != -1) {
                        riskIntent.putExtra("risk_type", riskType);
                        startActivity(riskIntent);
                        controller.setNotificationPending(false);
                    }

                    StatsReporter.getInstance(this).reportEvent("ps", "nrhc", 1);
                    StatsReporter.getInstance(this).reportPosition(2);
                }
            } else if (v.getId() == negativeButton.getId()) {
                controller.setIgnored(true);
            }

            break;
        case 3:

            if (v.getId() == positiveButton.getId()) {
                Intent appListIntent = new Intent(getApplicationContext(), PaySecurityProblemActivity.class);
                appListIntent.putExtra("tab", "danger_list");
                appListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(appListIntent);
                controller.setNotificationPending(false);
                StatsReporter.getInstance(this).reportEvent("ps", "nrhc", 1);
                StatsReporter.getInstance(this).reportPosition(2);
            } else if (v.getId() == negativeButton.getId()) {

                controller.setIgnored(true);
            }

            break;
        case 4:

            if (v.getId() == positiveButton.getId()) {
                // Type 4 opens no activity; it clears the alarm and asks the manager to show
                // background 2.
                controller.clearAlarm();
                controller.showBackground(2);
                StatsReporter.getInstance(this).reportEvent("ps", "stan", 1);
            } else if (v.getId() == negativeButton.getId()) {
                controller.setIgnored(true);
            }

            break;
        case 5:
            if (v.getId() == positiveButton.getId()) {
                Intent sdkIntent = new Intent(getApplicationContext(), SDKResultDetailActivity.class);
                // Only the first result is sent, cast to Parcelable, so the items of this list
                // must be Parcelable.
                List reports = controller.getSdkScanResults();
                // With no results nothing opens and the flag stays set; break leaves only the
                // switch, so notifyDismissed and finish still run.
                if (reports == null || reports.isEmpty()) {
                    finish();
                    break;
                }
                sdkIntent.putExtra("sdk.threat.info", (Parcelable) reports.get(0));
                sdkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(sdkIntent);
                controller.setNotificationPending(false);
            } else if (v.getId() == negativeButton.getId()) {
                controller.setIgnored(true);
            }

            break;
        case 6:
            if (v.getId() == positiveButton.getId()) {
                Intent sdkListIntent = new Intent(getApplicationContext(), PaySecurityProblemActivity.class);
                sdkListIntent.putExtra("tab", "sdk_scan_result_list");
                sdkListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(sdkListIntent);
                controller.setNotificationPending(false);
            } else if (v.getId() == negativeButton.getId()) {
                controller.setIgnored(true);
            }

            break;
        default:
            break;
        }

        notifyDismissed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as ignoring the alarm; the base class still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controller.setIgnored(true);
            notifyDismissed();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a scan runnable built with this activity to the UI executor; reached from every button
     * click and from back.
     */
    private void notifyDismissed() {
        TaskExecutor.getInstance().executeUi(new AlarmScanRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Pairs with setDialogShowing(true) in onCreate and runs before the base teardown.
        controller.setDialogShowing(false);
        super.onDestroy();
    }
}
