/*
 * Runs the boot-time flow for the flow-saving VPN. onCreate starts a VpnCheckThread.
 * checkVpnStatus then uses the manager's compatibility code to decide between four outcomes:
 * reconnect the service and finish, show a prompt, ask for VPN approval, or show a setup dialog. A
 * result with request code 1205 either re-runs the check or gives up. The static accessors expose
 * the private check and the manager to outside callers.
 */
package com.daldato.optimizer.module.saveflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.ShowVpnPromptTask;
import ellanix.ShowVpnSetupDialogTask;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.UiHandler;
import ellanix.VpnCheckThread;
import ellanix.VpnServiceManager2;

public class SaveFlowBootCompletedOpenVpnActivity extends BaseActivity implements
        ActivityHook {
    private VpnServiceManager2 vpnManager;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vpnManager = VpnServiceManager2.getInstance(this);
        handler = new UiHandler(this);
        new VpnCheckThread(this).start();
    }

    private void checkVpnStatus() {
        int code = vpnManager.getCompatibilityCode();
        // Codes 1, 3 and 2 take the same path and differ only in the reported stats key. Each of
        // them reconnects the service and ends the activity.
        if (code == 1) {
            vpnManager.reconnectService();
            StatsReporter.getInstance(this).report("sftc", "bc_ns", 1);
            finish();
        } else if (code == 3) {
            vpnManager.reconnectService();
            StatsReporter.getInstance(this).report("sftc", "bc_nv", 1);
            finish();
        } else if (code == 2) {
            vpnManager.reconnectService();
            StatsReporter.getInstance(this).report("sftc", "bc_c", 1);
            finish();
        } else {
            // Any other code is tested in three steps, in order: remote flag off gives the prompt,
            // approval missing asks for approval, and otherwise the setup dialog opens. The
            // approval branch does not finish the activity.
            if (!vpnManager.queryRemoteFlag()) {
                showVpnPrompt();
            } else if (!vpnManager.isApproved2()) {
                vpnManager.approveVpn(this);
                StatsReporter.getInstance(this).report("sftc", "bc_av", 1);
            } else {
                showVpnSetupDialog();
            }
        }
    }

    private void showVpnPrompt() {
        TaskExecutor.getInstance().executeUi(new ShowVpnPromptTask(this));
    }

    private void showVpnSetupDialog() {
        TaskExecutor.getInstance().executeUi(new ShowVpnSetupDialogTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1205) {
            if (resultCode == RESULT_OK) {
                checkVpnStatus();
            } else {
                vpnManager.reconnectService();
                StatsReporter.getInstance(this).report("sftc", "bc_ave", 1);
                finish();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public static void checkVpnStatus(SaveFlowBootCompletedOpenVpnActivity activity) {
        activity.checkVpnStatus();
    }

    public static VpnServiceManager2 getVpnManager(SaveFlowBootCompletedOpenVpnActivity activity) {
        return activity.vpnManager;
    }
}
