/*
 * Home-screen shortcut target: launches the intent from
 * TicketsPluginIntents.createHomeTicketsIntent, records a stats event, then finishes without
 * showing any screen of its own.
 */
package com.daldato.optimizer.pluginv2.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ellanix.StatsReporter;
import ellanix.TicketsPluginIntents;

/**
 * 票务插件桌面快捷方式
 */
public class TicketsShortCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = TicketsPluginIntents.createHomeTicketsIntent(this);
        startActivity(intent);
        StatsReporter.getInstance(this).report("tickets_host_ctg", "tsc", 1);

        finish();
    }
}
