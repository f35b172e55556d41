package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;
import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellanix.AppStartSettles;
import ellanix.LabelManager;

/** The unread-blocked notification and the anti-spam screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Robolectric.buildService(CallStateService.class).create();
    }

    /**
     * The visible texts of the rows the list's adapter makes. The screen is not laid out: the load
     * tasks fill the adapter's list on their own thread, which a layout pass would report.
     */
    private static String rows(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void phoneState(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockedCallNotificationOpensTheCallLogListingIt() throws Exception {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("13800138000", "");
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "13800138000");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getNotification(34).contentIntent).getSavedIntent();
        assertEquals(0, open.getIntExtra("tab", -1));
        AntiSpamActivity activity = Robolectric.buildActivity(AntiSpamActivity.class, open).create().start().resume().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.daldato.optimizer.R.id.list);
        String shown = "";
        for (int i = 0; i < 40 && !shown.contains("13800138000"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = rows(list);
        }
        assertTrue(shown, shown.startsWith("[13800138000]") && shown.endsWith("[Blacklisted]"));
        assertEquals(0, LabelManager.getInstance().getProvider(app).getCount());
    }

    @Test
    public void blockedSmsNotificationOpensTheSmsTabAndCanBeCancelled() throws Exception {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("+8613800138000", "");
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] {AntiSpamTestSupport.deliverPdu("8613800138000", "Win a prize now")});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent open = shadowOf(shadowOf(nm).getNotification(34).contentIntent).getSavedIntent();
        assertEquals(1, open.getIntExtra("tab", -1));
        AntiSpamActivity activity = Robolectric.buildActivity(AntiSpamActivity.class, open).create().start().resume().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.daldato.optimizer.R.id.list);
        String shown = "";
        for (int i = 0; i < 40 && !shown.contains("Win a prize now"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = rows(list);
        }
        assertTrue(shown, shown.startsWith("[13800138000]") && shown.contains("[Win a prize now][New]"));
        CallStateService.cancelNotification(app);
        assertNull(shadowOf(nm).getNotification(34));
    }
}
