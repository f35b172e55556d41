package com.daldato.optimizer.pluginv2.tickets;

import android.content.Intent;
import android.os.Bundle;

import ellanix.PluginDownloadActivity;
import ellanix.PluginManager2;

/**
 * Download guide for the ticket plugin; autoDownload switches between two sets of title, summary
 * and icon resources.
 */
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
        return 2131692938;
    }

    @Override
    protected int getTitleResId() {
        return autoDownload ? 2131692934 : 2131692936;
    }

    @Override
    protected int getSummaryResId() {
        return autoDownload ? 2131692935 : 2131692937;
    }

    @Override
    protected int getIconResId() {
        return autoDownload ? 2130839003 : 2130838900;
    }

    @Override
    protected void onReadyToInstall() {
        Intent intent = new Intent();
        intent.setPackage("com.baidu.tickets");
        intent.setClassName("com.baidu.tickets",
                "com.baidu.tickets.mytickets.HomeTicketsActivity");
        // A null stub intent means the plugin screen cannot be started, so the download is
        // reported as failed.
        Intent toHost = PluginManager2.getInstance(this).toHostStubIntent(intent);
        if (toHost != null) {
            startActivity(toHost);
            onDownloadResult(true);
        } else {
            onDownloadResult(false);
        }
    }
}
