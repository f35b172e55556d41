/*
 * Walks the user through turning on the Wi-Fi security VPN: it exits at once if SafeUrlLookup
 * reports the feature disabled, otherwise opens the agreement screen under request code 1. An
 * accepted agreement leads to prepareVpn, which finishes right away when VPN use is already
 * approved, or else calls VpnServiceManager2.approveVpn, whose answer is expected back under
 * request code 1205. Each setup outcome posts a UI task, shows a toast, sets the activity result
 * and finishes.
 */
package com.daldato.optimizer.pluginv2.wifisecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.SafeUrlLookup;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToastUtil;
import ellanix.VpnServiceManager2;
import ellanix.VpnSetupCancelledTask;
import ellanix.VpnSetupFinishedTask;
import ellanix.WifiSecurityIntents;

public class WifiSecurityOpenVpnActivity extends BaseActivity implements
        ActionCallback {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!SafeUrlLookup.isFeatureEnabled(this)) {
            finish();
            return;
        }
        
        Intent origIntent = getIntent();
        Intent agreementIntent = WifiSecurityIntents.createAgreementIntent();
        // The int "extra.from" is copied to the agreement intent only when the caller set it;
        // otherwise the agreement intent carries none.
        if (origIntent != null && IntentExtrasReader.hasExtra(origIntent, "extra.from")) {
            agreementIntent.putExtra("extra.from",
                    IntentExtrasReader.getIntExtra(origIntent, "extra.from", 0));
        }
        startActivityForResult(agreementIntent, 1);
    }

    @Override
    public void onFinish() {
        if (!isFinishing()) {
            finish();
        }
    }

    private void prepareVpn() {
        if (!VpnServiceManager2.getInstance((Context) this).isApproved2()) {
            StatsReporter.getInstance(this).report("ps", "pwsvpiav", 1);
            VpnServiceManager2.getInstance((Context) this).approveVpn(this);
        } else {
            StatsReporter.getInstance(this).report("ps", "pwsvpiov", 1);
            finishVpnSetup();
        }
    }

    private void cancelVpnSetup() {
        TaskExecutor.getInstance().executeUi(
                new VpnSetupCancelledTask(this));

        ToastUtil.showToast(this, R.string.wifisecurity_vpn_cancelled,
                Toast.LENGTH_LONG);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishVpnSetup() {
        TaskExecutor.getInstance().executeUi(new VpnSetupFinishedTask(this));

        ToastUtil.showToast(this, R.string.wifisecurity_vpn_enabled, Toast.LENGTH_LONG);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1205 carries the approval answer: RESULT_OK enables and anything else cancels,
        // each logged under its own stats key.
        if (requestCode == 1205) {
            // 用户处理完中标流程
            if (resultCode == RESULT_OK) {
                StatsReporter.getInstance(this).report("ps", "pwsvpiavo", 1);
                finishVpnSetup();
            } else {
                StatsReporter.getInstance(this).report("ps", "pwsvpiavc", 1);
                cancelVpnSetup();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                prepareVpn();
            } else {
                finish();
            }
        }
    }
}
