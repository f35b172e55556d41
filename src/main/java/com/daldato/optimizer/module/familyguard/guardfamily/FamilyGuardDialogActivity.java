/*
 * Shows an incoming request naming a guard number and lets the user accept it, reject it or close
 * the dialog. Both numbers come from the "guard_number" and "becare_number" intent extras, and the
 * cared-for number is stored as the owner phone number as soon as the activity is created. Accept
 * and reject both need the network first. Reject runs a FamilyGuardDialogRunnable on TaskExecutor,
 * while accept opens FamilyGuardStateActivity with the "extra_from_pop_dlg" flag and both numbers;
 * each path reports its own stats event and finishes. The static getters expose the numbers and
 * app context to outside code.
 */
package com.daldato.optimizer.module.familyguard.guardfamily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActionStatsReporter;
import ellanix.BaseActivity;
import ellanix.ContactResolver;
import ellanix.FamilyGuardDialogRunnable;
import ellanix.FamilyGuardUtils;
import ellanix.IntentExtrasReader;
import ellanix.NetworkUtils2;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;

public class FamilyGuardDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView messageView;
    private Button acceptButton;
    private Button rejectButton;
    private ImageView closeButton;

    private String guardNumber;
    private String becareNumber;

    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_fg_dialog);

        appContext = getApplication();
        Intent intent = getIntent();
        guardNumber = IntentExtrasReader.getStringExtra(intent, "guard_number");
        becareNumber = IntentExtrasReader.getStringExtra(intent, "becare_number");
        // The owner number is stored at creation, before the user picks anything, so it is set
        // even when the dialog is only closed.
        FamilyGuardUtils.setOwnerPhoneNumber(appContext, becareNumber);

        initViews();

        // for stats
        ActionStatsReporter.reportFsidc(appContext);
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        acceptButton = (Button) findViewById(R.id.accept);
        rejectButton = (Button) findViewById(R.id.reject);
        closeButton = (ImageView) findViewById(R.id.close);

        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // An empty or null contact name falls back to the raw guard number in the same
        // messages_fg_accept format.
        String name = ContactResolver.resolveName(this, guardNumber);
        if (!TextUtils.isEmpty(name)) {
            messageView.setText(String.format(getString(R.string.messages_fg_accept), name));
        } else {
            messageView.setText(String.format(getString(R.string.messages_fg_accept), guardNumber));
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view identity against the stored fields, not by id.
        if (v == acceptButton) {
            acceptRequest();
        } else if (v == rejectButton) {
            rejectRequest();
        } else if (v == closeButton) {
            finish();
        }
    }

    private void rejectRequest() {
        // network connection
        if (!NetworkUtils2.isNetworkAvailable(appContext)) {
            ToastUtil.show(appContext, R.string.networkNotAvailable, Toast.LENGTH_SHORT);
            // Without a network only a toast is shown and the dialog stays open, so the user can
            // try again.
            return;
        }

        // remote
        Runnable runnable = new FamilyGuardDialogRunnable(this);
        // The runnable gets this activity and runs with priority 4; the activity finishes right
        // after queuing it.
        TaskExecutor.getInstance().executeUiWithPriority(runnable, 4);

        // for stats
        ActionStatsReporter.reportFidrc(appContext);

        // local
        finish();
    }

    private void acceptRequest() {
        // network connection
        if (!NetworkUtils2.isNetworkAvailable(appContext)) {
            ToastUtil.show(appContext, R.string.networkNotAvailable, Toast.LENGTH_SHORT);
            return;
        }

        // The flag key "extra_from_pop_dlg" is passed as openWhat and put into the intent as a
        // boolean true.
        openStateActivity("extra_from_pop_dlg", guardNumber, becareNumber);

        // for stats
        ActionStatsReporter.reportFidgc(appContext);

        finish();
    }

    /**
     * Sends the given flag plus both numbers to FamilyGuardStateActivity and finishes this
     * activity after starting it.
     */
    private void openStateActivity(String openWhat, String guardNum, String beCareNum) {
        Intent intent = new Intent();
        intent.setClass(this, FamilyGuardStateActivity.class);
        intent.putExtra(openWhat, true);
        intent.putExtra("guard_number", guardNum);
        intent.putExtra("becare_number", beCareNum);
        startActivity(intent);
        // local
        finish();
    }

    public static String getGuardNumber(FamilyGuardDialogActivity fdActivity) {
        return fdActivity.guardNumber;
    }

    public static String getBecareNumber(FamilyGuardDialogActivity fdActivity) {
        return fdActivity.becareNumber;
    }

    public static Context getAppContext(FamilyGuardDialogActivity fdActivity) {
        return fdActivity.appContext;
    }
}
