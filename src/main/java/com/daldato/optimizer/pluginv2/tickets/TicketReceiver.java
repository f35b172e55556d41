/*
 * Receives a broadcast and hands the string extra "extra.common.intent.action" to the shared
 * TicketLauncher's launchTransfer, doing nothing else itself.
 */
package com.daldato.optimizer.pluginv2.tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ellanix.IntentExtrasReader;
import ellanix.TicketLauncher;

public class TicketReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Transfer to common ticket launcher
        TicketLauncher launcher = TicketLauncher.getInstance(context);
        launcher.launchTransfer(IntentExtrasReader.getStringExtra(intent, "extra.common.intent.action"));
    }
}
