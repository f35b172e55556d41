package com.daldato.optimizer.module.familyguard.guardfamily;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXLoadingInside;

import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.FamilyGuardManager;
import ellanix.FamilyGuardStateFinishListener;
import ellanix.FamilyGuardStateRunnable;
import ellanix.FamilyGuardStateTask;
import ellanix.FamilyGuardStateTimer;
import ellanix.FamilyGuardUtils;
import ellanix.GuardRelationResult;
import ellanix.IntentExtrasReader;
import ellanix.TaskExecutor;

/**
 * Sets up the relation of "guard_number" and "becare_number" on the server and shows its state.
 * Opened by the bind form ("extra_from_fill_page", guard role, relation type 1) or by the accepted
 * guard request ("extra_from_pop_dlg", relation type 2). While the verification SMS waits, the
 * countdown view offers to send it again.
 */
public class FamilyGuardStateActivity extends BaseActivity implements View.OnClickListener {
    private String guardNumber;
    private String becareNumber;
    private boolean guardRole;
    private GuardRelationResult stateResult;

    private TextView stateView;
    private TextView countdownView;
    private DXLoadingInside progressView;
    private FamilyGuardStateTimer timer;
    private FamilyGuardManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_fg_state);
        guardNumber = IntentExtrasReader.getStringExtra(getIntent(), "guard_number");
        becareNumber = IntentExtrasReader.getStringExtra(getIntent(), "becare_number");
        guardRole = getIntent().getBooleanExtra("extra_from_fill_page", false);
        manager = FamilyGuardManager.getInstance(getApplicationContext());

        ActionBarUtils.setupTitleBar(this, R.id.title, R.string.family_guard, new FamilyGuardStateFinishListener(this));
        stateView = (TextView) findViewById(R.id.message);
        countdownView = (TextView) findViewById(R.id.family_guard_state_countdown);
        progressView = (DXLoadingInside) findViewById(R.id.loading);
        countdownView.setOnClickListener(this);

        new FamilyGuardStateTask(this).execute(Integer.valueOf(guardRole ? 1 : 2));
    }

    @Override
    public void onClick(View v) {
        // Sends the verification SMS again and restarts the countdown.
        TaskExecutor.getInstance().executeUiWithPriority(new FamilyGuardStateRunnable(this), 4);
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new FamilyGuardStateTimer(this, 60000L, 1000L);
        timer.start();
    }

    private void showState() {
        if (stateResult == null) {
            return;
        }
        int state = stateResult.getModelState();
        String other = FamilyGuardUtils.getContactLabel(this, guardRole ? becareNumber : guardNumber, true);
        switch (state) {
            case 203:
                stateView.setText(getString(R.string.family_guard_state_guard_added, other));
                break;
            case 204:
            case 207:
                stateView.setText(R.string.family_guard_state_full);
                break;
            case 205:
            case 208:
                stateView.setText(R.string.family_guard_state_self_guarded);
                break;
            case 206:
            case 209:
                stateView.setText(getString(R.string.family_guard_state_other_guarded, other));
                break;
            case 211:
                stateView.setText(getString(R.string.family_guard_state_sms_sent, other));
                startCountdown();
                break;
            case 212:
                stateView.setText(R.string.family_guard_state_sms_failed);
                countdownView.setText(R.string.family_guard_state_restate);
                countdownView.setVisibility(View.VISIBLE);
                break;
            default:
                stateView.setText(R.string.family_guard_state_failed);
                break;
        }
    }

    /**
     * Keeps a non-null result (a null one leaves the stored result) and shows the stored result
     * on the UI thread.
     */
    public static void setStateResult(final FamilyGuardStateActivity activity, GuardRelationResult result) {
        if (result != null) {
            activity.stateResult = result;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showState();
            }
        });
    }

    /**
     * True when either number is not a valid phone number.
     */
    public static boolean isNumberInvalid(FamilyGuardStateActivity activity) {
        return !FamilyGuardUtils.isValidPhoneNumber(activity.guardNumber)
                || !FamilyGuardUtils.isValidPhoneNumber(activity.becareNumber);
    }

    public static boolean isGuardRole(FamilyGuardStateActivity activity) {
        return activity.guardRole;
    }

    public static FamilyGuardManager getManager(FamilyGuardStateActivity activity) {
        return activity.manager;
    }

    public static String getGuardNumber(FamilyGuardStateActivity activity) {
        return activity.guardNumber;
    }

    public static String getBecareNumber(FamilyGuardStateActivity activity) {
        return activity.becareNumber;
    }

    public static View getProgressView(FamilyGuardStateActivity activity) {
        return activity.progressView;
    }

    public static TextView getCountdownView(FamilyGuardStateActivity activity) {
        return activity.countdownView;
    }
}
