/*
 * Shows one app flagged by an SDK threat scan and lets the user delete it. The threat record
 * arrives as the parcelable extra "sdk.threat.info". The app's icon, label, description and APK
 * size come from AppInfoManager, and the activity closes if either lookup yields nothing. The
 * delete button creates a loading dialog, shows it only when the device and the setting both allow
 * it, and runs SdkThreatRemoveTask in the background. That task reaches the threat record and the
 * dialog through the static accessors. The activity listens for app events and closes itself when
 * an event of type 3 or 4 names the same package.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.ui.DXPageBottomButton;

import ellanix.ActionCallback;
import ellanix.AppInfo;
import ellanix.AppInfoManager;
import ellanix.AppChangeEvent;
import ellanix.AppEvent;
import ellanix.ItemListener;
import ellanix.BaseActivity;
import ellanix.SdkThreatRemoveTask;
import ellanix.SdkThreatInfo;
import ellanix.SettingsHelper;
import ellanix.TaskExecutor;
import ellanix.LoadingDialog;
import ellanix.Logger4;
import ellanix.DeviceChecker;
import ellanix.StorageUtil;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;

public class SDKResultDetailActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ItemListener {

    private ImageView iconImage;
    private TextView nameText;
    private TextView sizeText;
    private TextView descriptionText;
    private TextView threatText;
    private DXPageBottomButton bottomButton;

    private SdkThreatInfo threatInfo;

    private LoadingDialog loadingDialog;

    // 供外部任务访问的方法
    public static SdkThreatInfo getThreatInfo(SDKResultDetailActivity activity) {
        return activity.threatInfo;
    }

    public static LoadingDialog setLoadingDialog(SDKResultDetailActivity activity, LoadingDialog dialog) {
        activity.loadingDialog = dialog;
        return dialog;
    }

    public static LoadingDialog getLoadingDialog(SDKResultDetailActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sdk_result_detail_activity);
        super.onCreate(savedInstanceState);

        initViews();
        bindThreatInfo();
    }

    private void initViews() {
        ActionBarUtils.initTitleBar(this, R.id.pay_security_title_bar, R.string.payment_sdk_result_detail_title, this);

        iconImage = (ImageView) findViewById(R.id.app_icon);
        nameText = (TextView) findViewById(R.id.app_name);
        sizeText = (TextView) findViewById(R.id.app_size);
        descriptionText = (TextView) findViewById(R.id.app_desc);
        threatText = (TextView) findViewById(R.id.msg_text);

        bottomButton = (DXPageBottomButton) findViewById(R.id.button);
        bottomButton.setText(R.string.payment_sdk_result_btn_delete);
        bottomButton.setOnClickListener(this);

        // Registration happens before bindThreatInfo can finish the activity. The matching
        // unregister runs in onDestroy on every path.
        AppInfoManager.getInstance((Context) this).registerListener((ItemListener) this);
    }

    private void bindThreatInfo() {
        try {
            // A failed read is logged and then treated like a missing extra, which closes the
            // activity.
            threatInfo = (SdkThreatInfo) IntentExtrasReader.getParcelableExtra(getIntent(), "sdk.threat.info");
        } catch (Exception e) {
            Logger4.logError("SDKResultDetailActivity", "oops!", e);
        }

        if (threatInfo == null) {
            finish();
            return;
        }

        // The package is looked up in AppInfoManager. If the app is not known there, the activity
        // closes instead of showing empty fields.
        AppInfo app = AppInfoManager.getInstance((Context) this).getAppInfo(threatInfo.packageName);
        if (app == null) {
            finish();
        } else {
            iconImage.setImageDrawable(app.getIcon());
            nameText.setText(app.getLabel());
            descriptionText.setText(app.getDescription());
            // The label is the localized size prefix followed by the APK file size, formatted by
            // the platform in human-readable units.
            sizeText.setText(getString(R.string.security_app_size)
                    + Formatter.formatFileSize(this, StorageUtil.getFileSize(this, app.getApkPath())));
            threatText.setText(threatInfo.description);
        }
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (bottomButton == v) {
            // Each tap replaces the field with a new dialog, and the background task reads the
            // current one through getLoadingDialog.
            loadingDialog = new LoadingDialog(this, R.string.payment_sdk_result_deleting);

            // The dialog is shown only when both checks pass. The removal task is queued in every
            // case.
            if (DeviceChecker.isSupported() && SettingsHelper.isEnabled(this)) {
                loadingDialog.show();
            }

            TaskExecutor.getInstance().executeBkg(new SdkThreatRemoveTask(this));
        }

    }

    @Override
    public void onAppEvent(AppEvent event) {
        if (event != null && event instanceof AppChangeEvent) {
            AppChangeEvent appChangeEvent = (AppChangeEvent) event;
            if (appChangeEvent != null) {
                String packageName = appChangeEvent.packageName; // 包名
                switch (appChangeEvent.type) {
                    case 3:
                    case 4:
                        // Only events of type 3 or 4 whose package matches the threat record's
                        // non-empty package name close this screen. All other events are ignored.
                        if (!TextUtils.isEmpty(threatInfo.packageName) && threatInfo.packageName.equals(packageName)) {
                            // finish is posted with runOnUiThread, so it runs on the UI thread
                            // whichever thread delivers the event.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    SDKResultDetailActivity.this.finish();

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops the manager from calling back into a
        // destroyed activity.
        AppInfoManager.getInstance((Context) this).unregisterListener(this);
        super.onDestroy();
    }

}
