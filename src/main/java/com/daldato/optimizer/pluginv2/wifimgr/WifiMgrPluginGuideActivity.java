/*
 * Plugin download screen for the Wi-Fi manager plugin, supplying package name and resources to
 * PluginDownloadActivity and picking update or first-install variants by the inherited
 * autoDownload flag. It keeps the intent that opened it so that, once ready to install, the
 * plugin's open-Wi-Fi activity receives that intent's action, data and extras.
 */
package com.daldato.optimizer.pluginv2.wifimgr;

import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.PluginDownloadActivity;
import ellanix.PluginManager2;

public class WifiMgrPluginGuideActivity extends PluginDownloadActivity {
    /**
     * Set in onCreate; onReadyToInstall copies it, relying on onCreate having run first.
     */
    private Intent sourceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceIntent = getIntent();
    }

    @Override
    protected String getPluginPackage() {
        return "com.daldato.optimizer.plugin.wifimgr";
    }

    @Override
    protected int getNavbarId() {
        return R.string.wifimgr_plugin_navbar;
    }

    @Override
    protected int getTitleResId() {
        return autoDownload ? R.string.wifimgr_plugin_update_title : R.string.wifimgr_plugin_title;
    }

    @Override
    protected int getSummaryResId() {
        return autoDownload ? R.string.wifimgr_plugin_update_summary : R.string.wifimgr_plugin_summary;
    }

    @Override
    protected int getIconResId() {
        return autoDownload ? R.drawable.plugin_update_icon : R.drawable.plugin_wifimgr_icon;
    }

    @Override
    protected void onReadyToInstall() {
        Intent intent = new Intent(sourceIntent);
        intent.setPackage("com.daldato.optimizer.plugin.wifimgr");
        intent.setClassName("com.daldato.optimizer.plugin.wifimgr",
                "com.daldato.optimizer.module.wifimgr.WifiMgrOpenWifiActivity");
        // A null stub intent reports failure and starts nothing.
        Intent toHost = PluginManager2.getInstance(this).toHostStubIntent(intent);
        if (toHost != null) {
            startActivity(toHost);
            onDownloadResult(true);
        } else {
            onDownloadResult(false);
        }
    }
}
