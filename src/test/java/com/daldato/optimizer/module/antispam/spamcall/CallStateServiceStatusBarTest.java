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
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellanix.AlarmHelper;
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
}
