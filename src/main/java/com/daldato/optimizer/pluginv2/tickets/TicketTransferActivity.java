/*
 * Untitled pass-through activity that retargets each incoming intent at the tickets plugin's alarm
 * activity, forwards it through PluginManager2.resolveOrGuide and closes. onCreate and onNewIntent
 * share one forwarding path, so a reused instance also forwards later intents.
 */
package com.daldato.optimizer.pluginv2.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import ellanix.PluginManager2;

public class TicketTransferActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        forwardToTicketAlarm(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        forwardToTicketAlarm(intent);
    }

    private void forwardToTicketAlarm(Intent originalIntent) {
        // Copying keeps the caller's action, data and extras; package and class are then pinned to
        // the plugin's alarm activity.
        Intent launchIntent = new Intent(originalIntent);
        launchIntent.setPackage("com.baidu.tickets");
        launchIntent.setClassName("com.baidu.tickets",
                "com.baidu.tickets.ticketnotice.TicketAlarmActivity");
        Intent intent = PluginManager2.getInstance(this).resolveOrGuide(launchIntent,
                "com.baidu.tickets",
                "com.baidu.tickets.ticketnotice.TicketAlarmActivity");
        startActivity(intent);
        finish();
    }
}
