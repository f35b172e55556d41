/*
 * Plugin download screen for the tickets plugin: it supplies the package name and UI resources
 * that PluginDownloadActivity asks for, and in onReadyToInstall opens the plugin's home activity
 * through a host stub. The inherited autoDownload flag switches title, summary and icon between
 * update and first-install variants.
 */
package com.daldato.optimizer.pluginv2.tickets;

import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.PluginDownloadActivity;
import ellanix.PluginManager2;

public class TicketsPluginGuideActivity extends PluginDownloadActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPluginPackage() {
        return "com.baidu.tickets";
    }

    @Override
    protected int getNavbarId() {
        return R.string.tickets_plugin_navbar;
    }

    @Override
    protected int getTitleResId() {
        return autoDownload ? R.string.tickets_plugin_update_title : R.string.tickets_plugin_title;
    }

    @Override
    protected int getSummaryResId() {
        return autoDownload ? R.string.tickets_plugin_update_summary : R.string.tickets_plugin_summary;
    }

    @Override
    protected int getIconResId() {
        return autoDownload ? R.drawable.plugin_update_icon : R.drawable.plugin_tickets_icon;
    }

    /**
     * Builds an explicit intent to the plugin's HomeTicketsActivity and asks PluginManager2 for a
     * host stub intent; a null stub reports failure through onDownloadResult(false) and starts
     * nothing.
     */
    @Override
    protected void onReadyToInstall() {
        Intent intent = new Intent();
        intent.setPackage("com.baidu.tickets");
        intent.setClassName("com.baidu.tickets",
                "com.baidu.tickets.mytickets.HomeTicketsActivity");
        Intent toHost = PluginManager2.getInstance(this).toHostStubIntent(intent);
        if (toHost != null) {
            startActivity(toHost);
            onDownloadResult(true);
        } else {
            onDownloadResult(false);
        }
    }
}
