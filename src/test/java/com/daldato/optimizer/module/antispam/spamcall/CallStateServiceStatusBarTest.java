package com.daldato.optimizer.module.antispam.spamcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellanix.AlarmHelper;
import ellanix.LabelManager;
import ellanix.SettingsHelper;
import ellanix.StatusBarHelper;

/** The persistent status-bar notification, posted by the always-running CallStateService. */
@RunWith(RobolectricTestRunner.class)
public class CallStateServiceStatusBarTest {

    @Test
    public void startPostsBatteryStyleNotificationAndMainSwitchRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        SettingsHelper.setMode(app, 2);
        Robolectric.buildService(CallStateService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification posted = shadowOf(manager).getNotification(3);
        assertNotNull(posted);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(StatusBarHelper.iconResIds[57], posted.icon);

        SettingsHelper.setNotificationEnabled(app, false);
        AlarmHelper.sendEvent(app, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(3));
    }

    /** A blocked call shows its banner as the ticker only while block notifications are on. */
    @Test
    public void blockedCallTickerFollowsTheBlockNotifySetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Robolectric.buildService(CallStateService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.getSharedPreferences("antispam_device", Context.MODE_PRIVATE).edit().putBoolean("block_notify", false).commit();
        blockCall(app, "13800138000");
        assertNull(shadowOf(manager).getNotification(3).tickerText);

        app.getSharedPreferences("antispam_device", Context.MODE_PRIVATE).edit().putBoolean("block_notify", true).commit();
        blockCall(app, "13900139000");
        assertEquals(app.getString(com.daldato.optimizer.R.string.notification_banner_new_blocked_call, 2),
                String.valueOf(shadowOf(manager).getNotification(3).tickerText));
    }

    /** A black-listed number rings and hangs up; the next battery change refreshes the status bar. */
    private static void blockCall(Application app, String number) {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist(number, "");
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE}) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
            shadowOf(Looper.getMainLooper()).idle();
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
