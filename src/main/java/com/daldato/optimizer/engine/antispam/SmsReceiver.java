/*
 * Entry point for incoming SMS broadcasts: it records the current network type in the session
 * tracker and, on KitKat or later, marks SMS as handled once an SMS_DELIVER broadcast arrives
 * while the app is the default SMS app. It then passes the receiver and the intent to
 * AntiSpamManager.processIntent.
 */
package com.daldato.optimizer.engine.antispam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ellanix.UserInfoManager;
import ellanix.AntiSpamManager;
import ellanix.Logger4;
import ellanix.SmsSessionTracker;
import ellanix.DeviceCheck;
import ellanix.NetworkUtils2;

public final class SmsReceiver extends BroadcastReceiver {

    /**
     * Not final and false by default; when switched on, the start and end timestamps and the
     * elapsed time are logged.
     */
    private static boolean DEBUG = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        long start = 0;
        if (DEBUG) {
            start = System.currentTimeMillis();
            Logger4.debug("SmsReceiver", "onReceive start handle: " + start);
        }
        SmsSessionTracker.getInstance(context).setNetworkType(
                NetworkUtils2.getNetworkType(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && intent != null &&
                "android.provider.Telephony.SMS_DELIVER".equals(intent.getAction()) &&
                DeviceCheck.isSmsDefault(context)) {
            // Writes the flag only while it is still unset, so repeated deliveries leave it alone.
            if (!UserInfoManager.getInstance(context).isSmsHandled()) {
                UserInfoManager.getInstance(context).setSmsHandled(true);
            }
        }
        AntiSpamManager.getInstance(context).processIntent(this, intent, 1);
        if (DEBUG) {
            long end = System.currentTimeMillis();
            Logger4.debug("SmsReceiver", "onReceive end handle: " + end);
            Logger4.debug("SmsReceiver", "onReceive cost time: " + (end - start));
        }
    }


}
