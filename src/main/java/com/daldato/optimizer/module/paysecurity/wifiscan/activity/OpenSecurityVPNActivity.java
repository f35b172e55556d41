package com.daldato.optimizer.module.paysecurity.wifiscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.TaskExecutor;
import ellanix.VpnCheckTask;
import ellanix.VpnServiceManager2;
import ellanix.VpnUpdateTask;

/**
 * Asks to turn on the secure VPN for an unsafe Wi-Fi. The open button asks Android for VPN approval
 * (request 1205); afterwards VpnCheckTask closes the screen once the VPN runs. Leaving without it
 * drops the half-set connection (VpnUpdateTask).
 */
public class OpenSecurityVPNActivity extends BaseActivity implements View.OnClickListener {
    private Button openButton;

    public static Button getOpenButton(OpenSecurityVPNActivity activity) {
        return activity.openButton;
    }

    public static VpnServiceManager2 getVpnManager(OpenSecurityVPNActivity activity) {
        return VpnServiceManager2.getInstance(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openButton = new Button(this);
        openButton.setText(R.string.open_security_vpn);
        openButton.setOnClickListener(this);
        setContentView(openButton);
    }

    @Override
    public void onClick(View v) {
        openButton.setEnabled(false);
        if (getVpnManager(this).isApproved2()) {
            TaskExecutor.getInstance().executeBkg(new VpnCheckTask(this));
        } else {
            getVpnManager(this).approveVpn(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1205) {
            TaskExecutor.getInstance().executeBkg(new VpnCheckTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        TaskExecutor.getInstance().executeBkg(new VpnUpdateTask(this));
        super.onBackPressed();
    }
}
