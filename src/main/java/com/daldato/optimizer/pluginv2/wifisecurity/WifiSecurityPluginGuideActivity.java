/*
 * Plugin download screen for the Wi-Fi security plugin whose wording depends on why it was opened.
 * Before super.onCreate runs, the int "extra.from" is read and codes 90 to 93 each log a stats
 * event, with 93 also setting vpnRunning so title, summary and icon switch to VPN variants;
 * autoDownload still takes precedence for title and summary. Once ready to install, it starts a
 * host service from the relaunch intent and, if that returns non-null, records the install and
 * sets RESULT_OK.
 */
package com.daldato.optimizer.pluginv2.wifisecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.IntentExtrasReader;
import ellanix.PluginDownloadActivity;
import ellanix.PluginManager2;
import ellanix.StatsReporter;
import ellanix.VpnServiceManager2;
import ellanix.VpnSettings;
import ellanix.WifiSecurityIntents;

public class WifiSecurityPluginGuideActivity extends PluginDownloadActivity {
    private boolean vpnRunning;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reading the extra before super.onCreate means vpnRunning is already set if the inherited
        // onCreate queries the title, summary or icon getters.
        Intent intent = getIntent();
        if (intent != null) {
            int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
            showErrorAndReset(from);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPluginPackage() {
        return "com.daldato.optimizer.plugin.wifisecurity";
    }

    @Override
    protected int getNavbarId() {
        return R.string.wifisecurity_plugin_navbar;
    }

    @Override
    protected int getTitleResId() {
        return autoDownload ? R.string.wifisecurity_plugin_update_title
                : vpnRunning ? R.string.wifisecurity_plugin_vpn_title
                    : R.string.wifisecurity_plugin_title;
    }

    @Override
    protected int getSummaryResId() {
        return autoDownload ? R.string.wifisecurity_plugin_update_summary
                : vpnRunning ? R.string.wifisecurity_plugin_vpn_summary
                    : R.string.wifisecurity_plugin_summary;
    }

    @Override
    protected int getIconResId() {
        // Unlike title and summary, the icon uses the same VPN image for both autoDownload and
        // vpnRunning.
        return autoDownload || vpnRunning ? R.drawable.plugin_wifisecurity_vpn_icon
                : R.drawable.plugin_wifisecurity_icon;
    }

    @Override
    protected void onReadyToInstall() {
        Intent relaunchIntent = WifiSecurityIntents.createRelaunchIntent();
        if (PluginManager2.getInstance(this).startHostService(this,
                relaunchIntent) != null) {
            initViews();
            onDownloadResult(true);
        } else {
            onDownloadResult(false);
        }
    }

    private void initViews() {
        VpnSettings.setPluginInstalled(this, true);

        VpnServiceManager2.getInstance((Context) this).cancelVpnNotification();

        // When an automatic open is pending, open mode becomes 2 and the plugin is marked to
        // auto-boot.
        if (VpnSettings.isAutoOpenPending(this)) {
            VpnSettings.setOpenMode(this, 2);
            PluginManager2.getInstance(this).setAutoBoot(
                    "com.daldato.optimizer.plugin.wifisecurity", true);
        }

        setResult(RESULT_OK);
    }

    /**
     * Unknown or missing codes, including the -1 default, change nothing.
     */
    private void showErrorAndReset(int  from) {
        switch (from) {
            case 90:
                StatsReporter.getInstance(this).report("ps", "pwsvpgfwa", 1);
                break;
            case 91:
                StatsReporter.getInstance(this).report("ps", "pwsvpgfwc", 1);
                break;
            case 92:
                StatsReporter.getInstance(this).report("ps", "pwsvpgrvs", 1);
                break;
            case 93:
                vpnRunning = true;
                StatsReporter.getInstance(this).report("ps", "pwsvpgrun", 1);
                break;
            default:
                break;
        }
    }
}
