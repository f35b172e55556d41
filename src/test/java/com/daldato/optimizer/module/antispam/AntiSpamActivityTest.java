package com.daldato.optimizer.module.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.optimizer.engine.antispam.AntiSpamTestSupport;
import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ellanix.AppStartSettles;
import ellanix.LabelManager;

/** The unread-blocked notification and the anti-spam screen, laid out, that lists what was blocked. */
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

    /** The visible texts of the rows the laid-out list shows. */
    private static String rows(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), out);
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
        AntiSpamActivity activity = Robolectric.buildActivity(AntiSpamActivity.class, open).setup().get();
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

    /** Stands in for the phone's contacts provider: 13800138000 is the contact Ann. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (u.getLastPathSegment().endsWith("13800138000")) {
                c.addRow(Collections.nCopies(p.length, "Ann").toArray());
            }
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A black-listed contact's SMS is blocked; the tapped SMS tab lists it once (the screen is tall enough for two rows). */
    @Test
    @Config(qualifiers = "h900dp")
    public void blacklistedContactsSmsIsListedOnceOnTheSmsTab() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("+8613800138000", "");
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] {AntiSpamTestSupport.deliverPdu("8613800138000", "Win a prize now")});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(shadowOf(nm).getNotification(34).contentIntent).getSavedIntent().getIntExtra("tab", -1));

        AntiSpamActivity activity = Robolectric.buildActivity(AntiSpamActivity.class,
                new Intent(app, AntiSpamActivity.class)).setup().get();
        activity.findViewById(com.daldato.optimizer.R.id.anti_spam_tab_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.daldato.optimizer.R.id.list);
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        String shown = "";
        for (int i = 0; i < 40 && !(shown.contains("Win a prize now") && loads.getActiveCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = rows(list);
        }
        assertTrue(shown, shown.startsWith("[Ann]") && shown.indexOf("Win a prize now") == shown.lastIndexOf("Win a prize now"));
        CallStateService.cancelNotification(app);
        assertNull(shadowOf(nm).getNotification(34));
    }
}
