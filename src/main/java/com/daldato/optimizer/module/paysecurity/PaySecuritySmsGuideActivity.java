/*
 * Guides the user to make this app the system default SMS app before SMS protection is switched
 * on. On KitKat and later, tapping the confirm button opens a dialog. The dialog's positive button
 * sends the platform's change-default-SMS request with request code 1. onActivityResult then
 * checks that the user accepted or that the app is already the default. If so, it enables the SMS
 * guard, shows a one-time toast, stores the protection flag, opens the message classification
 * screen for "validation_code", reports a stats event and closes. Any other outcome leaves the
 * guide open for another try.
 */
package com.daldato.optimizer.module.paysecurity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daldato.optimizer.module.mms.ui.ClassifyMessageActivity;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.DefaultSmsChecker;
import ellanix.BindSystemMmsAppUtils;
import ellanix.PaySecurityPrefs;
import ellanix.AlertDialogBuilder;
import ellanix.ActionBarUtils;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

/**
 * 引导短信拦截界面，在引导界面确认之后才开启。
 */
public class PaySecuritySmsGuideActivity extends BaseActivity implements ActionCallback {

    private Button mConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_security_sms_guide_activity);
        initViews();
    }

    private void initViews() {
        // Passing this as the callback makes the title bar's back action reach onFinish, which
        // closes the guide.
        ActionBarUtils.setupTitleBar(this, R.id.title_bar, R.string.security_app_pay_security, this);

        mConfirmButton = (Button) findViewById(R.id.tips_ok_btn);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认开启短信拦截，需要确认是否设置为系统默认短信应用
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The argument becomes the request code for startActivityForResult, and
                    // onActivityResult only acts on 1, so the two values must stay equal. Below
                    // KitKat the button does nothing.
                    showConfirmDialog(1);
                }
            }
        });
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default-app check also lets the flow go on when the result code is not RESULT_OK but
        // the app already holds the default SMS role. For example, resultCode RESULT_CANCELED with
        // isDefaultSmsApp true still enables protection.
        if (requestCode == 1 && (resultCode == Activity.RESULT_OK || DefaultSmsChecker.isDefaultSmsApp(this))) {
            // The guard is enabled and the hint shown before the preference flag is written, and
            // the activity finishes only after the next screen has been started.
            BindSystemMmsAppUtils.getInstance(getApplicationContext()).enableSmsGuard();
            showHintIfNeeded();
            PaySecurityPrefs.setSmsProtectionEnabled(this, true);
            Intent intent = ClassifyMessageActivity.createIntent(this, "validation_code");
            safeStartActivity(intent);
            StatsReporter.getInstance(this).reportEvent("ps", "tps", Integer.valueOf(1));

            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showConfirmDialog(final int which) {

        AlertDialogBuilder b = new AlertDialogBuilder(this);
        b.setTitle(R.string.widget_default_dialog_title);
        b.setMessageText(R.string.pay_security_sms_set_system_default_title);
        b.setPositiveButton(R.string.pay_security_sms_set_system_default_to_apply,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // intent stays null only below KitKat. In that case no request is sent and
                        // the dialog just closes.
                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String packageName = getPackageName();
                            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                        }
                        if (intent != null) {
                            startActivityForResult(intent, which);
                        }
                    }
                });
        // A null listener makes the negative button only dismiss the dialog, and the guide stays
        // open.
        b.setNegativeButton(R.string.pay_security_sms_set_system_default_to_cancel, null);
        b.setCancelable(true);
        // Cancelling by back or an outside touch runs this empty listener, so the guide stays
        // open.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        b.show();
    }

    /**
     * 如果未显示过，则显示开启拦截提示
     */
    private void showHintIfNeeded() {
        // The hint is shown at most once across launches, because the shown flag is persisted
        // right after the toast.
        if (!PaySecurityPrefs.isSmsHintShown(this)) {
            ToastUtil.showToast(this, R.string.pay_security_sms_protection_enabled, Toast.LENGTH_SHORT);
            PaySecurityPrefs.setSmsHintShown(this, true);
        }
    }

}
