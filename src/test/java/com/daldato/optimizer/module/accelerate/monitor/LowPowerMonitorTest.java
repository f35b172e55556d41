package com.daldato.optimizer.module.accelerate.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ellanix.AccessibilitySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LowPowerMonitorTest {

    /**
     * Android hands the low-battery broadcast to the declared receiver; monitoring is switched
     * off in the code (shouldMonitor), so no check runs and no notice is posted.
     */
    @Test
    public void batteryLowIsReceivedButMonitoringIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        Intent low = new Intent(Intent.ACTION_BATTERY_LOW);
        boolean declared = false;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(low)) {
            declared |= r instanceof LowPowerMonitor;
        }
        assertTrue(declared);

        app.sendBroadcast(low);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(0L, AccessibilitySettings.getLowPowerLastTime(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
