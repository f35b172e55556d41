/*
 * Presents a claim alarm as a dialog-styled activity that lives only as long as its dialog.
 * onCreate builds the dialog with two hint texts, an agreement checkbox and link, and enter and
 * close buttons. It then marks the shared alarm state as showing and stores the display time. The
 * enter button stays disabled until the checkbox is ticked. Enter opens PaymentEnterActivity
 * tagged "from_payment_claim_alarm", and close records a dismissal. Each click and each back key
 * press queues a ClaimAlarmClickTask on the UI executor. That task reaches the enter button, the
 * dismissal recorder and the alarm state through the static accessors. onDestroy clears the
 * showing flag.
 */
package com.daldato.optimizer.module.paysecurity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ellanix.BaseActivity;
import ellanix.ClaimAlarmClickTask;
import ellanix.PaySecurityAlarmState;
import ellanix.PaySecurityPrefs;
import ellanix.TaskExecutor;
import ellanix.AlertDialogBuilder;
import ellanix.WebBrowserIntents;
import ellanix.StatsReporter;
import ellanix.ViewUtils;

public class PaymentClaimAlarmActivity extends BaseActivity implements View.OnClickListener {

    private AlertDialogBuilder mDialog;

    private View mDialogTitleBar;
    private TextView mTitleText;
    private Button mEnterButton;
    private Button mCloseButton;

    private View mContentView;
    private TextView mFirstHintText;
    private TextView mSecondHintText;
    private CheckBox mAgreeCheckBox;
    private TextView mLinkText;

    /**
     * Shared singleton fetched in initAlarmSettings. onKeyDown and onDestroy use it, so it must be
     * set during onCreate.
     */
    private PaySecurityAlarmState mAlarmSettings;

    // 供外部任务访问的方法
    public static Button getEnterButton(PaymentClaimAlarmActivity activity) {
        return activity.mEnterButton;
    }

    public static void performRecordDismiss(PaymentClaimAlarmActivity activity) {
        activity.recordDismiss();
    }

    public static PaySecurityAlarmState getAlarmSettings(PaymentClaimAlarmActivity activity) {
        return activity.mAlarmSettings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        initAlarmSettings();
    }

    private void initDialog() {
        // A window feature must be requested before any content is attached, so this call comes
        // before the dialog is built or shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog = new AlertDialogBuilder(this);

        mDialogTitleBar = mDialog.getTitleBar();
        mTitleText = mDialog.getTitleTextView();
        // onClick tells the buttons apart by reference against these fields. That is why they are
        // captured from the builder before the listeners are attached.
        mEnterButton = mDialog.getPositiveButton();
        mCloseButton = mDialog.getNegativeButton();
        mContentView = View.inflate(this, R.layout.payment_claim_alarm_activity, null);
        // first hint text
        mFirstHintText = (TextView) mContentView.findViewById(R.id.hint_text);
        mFirstHintText.setVisibility(View.VISIBLE);
        mFirstHintText.setText(R.string.payclaim_result_user_info_warning);
        // second hint text
        mSecondHintText = (TextView) mContentView.findViewById(R.id.desc_text);
        mSecondHintText.setVisibility(View.VISIBLE);
        mSecondHintText.setText(getString(R.string.payclaim_result_user_info_notice));
        // set up agree checkbox
        mAgreeCheckBox = (CheckBox) mContentView.findViewById(R.id.agreement_checkbox);
        mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the checkbox enables the enter button and unticking disables it again,
                // so entering requires agreement.
                mEnterButton.setEnabled(isChecked);
            }
        });

        mLinkText = (TextView) mContentView.findViewById(R.id.agreement_link);
        mLinkText.setText(Html.fromHtml(getString(R.string.payslip_agreement)));
        mLinkText.setOnClickListener(this);

        ViewUtils.setBackground(mDialogTitleBar, new ColorDrawable(getResources().getColor(
                R.color.dx_green_3cb7a8)));
        mDialogTitleBar.setVisibility(View.VISIBLE);
        mTitleText.setTextColor(getResources().getColor(R.color.dx_title_text_color));
        mTitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_claim_dialog_icon, 0,
                0, 0);
        mTitleText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                R.dimen.dx_dialog_item_padding));
        mEnterButton.setBackgroundResource(R.drawable.alert_dialog_btn_safe_selector);

        mDialog.setContentView(mContentView);
        mDialog.setTitle(R.string.payclaim_result_user_info_btn_title);
        // Both buttons share this activity as listener, and the branch in onClick chooses the
        // action.
        mDialog.setPositiveButton(R.string.payclaim_result_user_info_btn_left, this);
        mDialog.setNegativeButton(R.string.payclaim_result_user_info_btn_right, this);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the activity, but the method returns false so the key event is not
                // consumed and the normal handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, whether by button, back or cancel, finishes the activity, so no
                // empty activity is left behind after the dialog goes.
                finish();
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onShow(DialogInterface dialog) {
                // The checkbox starts unticked, so on Honeycomb and later enter is disabled as
                // soon as the dialog appears. On older versions it stays enabled until the
                // checkbox is first toggled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mEnterButton.setEnabled(false);
                }
            }
        });

        mDialog.show();
    }

    private void initAlarmSettings() {
        mAlarmSettings = PaySecurityAlarmState.getInstance(getApplicationContext());
        mAlarmSettings.setAlarmShowing(true);
        // Stores the wall-clock time in milliseconds at which this alarm was shown.
        PaySecurityPrefs.setClaimAlarmTime(this, System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        // The click task is queued before the branch, so it also runs for the agreement link,
        // which leaves the activity open.
        dispatchEvent();
        if (v == mCloseButton) {
            recordDismiss();
            finish();
        } else if (v == mEnterButton) {
            Intent intent = new Intent(getApplicationContext(), PaymentEnterActivity.class);
            // PaymentEnterActivity.onResume reads this source value. When protection is off, it
            // routes the user to the unofficial-app check with a result request.
            intent.putExtra("extra_from", "from_payment_claim_alarm");
            safeStartActivity(intent);
            StatsReporter.getInstance(this).reportEvent("ps", "ppca_d_s", 1);
            finish();
        } else if (v == mLinkText) {
            WebBrowserIntents.startWebActivity(this, getString(R.string.payslip_agreement_link),
                    getString(R.string.payment_myclaim_title_text), false);
        }

    }

    private void recordDismiss() {
        // The dismissal is persisted first and then reported, and only the close button takes this
        // path.
        PaySecurityPrefs.markClaimAlarmDismissed(this);
        StatsReporter.getInstance(this).reportEvent("ps", "ppca_d_c", 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The canceled flag is set before the click task is queued. The call then falls
            // through to the default back handling.
            mAlarmSettings.setAlarmCanceled(true);
            dispatchEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dispatchEvent() {
        TaskExecutor.getInstance().executeUi(new ClaimAlarmClickTask(this));
    }

    @Override
    protected void onDestroy() {
        // Runs however the activity ends, so the showing flag set in initAlarmSettings is always
        // cleared here.
        mAlarmSettings.setAlarmShowing(false);
        super.onDestroy();
    }

}
