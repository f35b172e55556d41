package com.daldato.optimizer.engine.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import ellanix.AntiSpamExtras;
import ellanix.AntiSpamManager;
import ellanix.LabelManager;
import ellanix.SmsInfo;

/** A message the verdict lets through goes on to the SMS inbox only while this app is the default SMS app. */
@RunWith(RobolectricTestRunner.class)
public class InterceptSmsReceiverTest {
    /** The SMS provider: records what is written to it. */
    public static class Sms extends ContentProvider {
        static final List<String> inserted = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(uri.getPath() + " " + values.getAsString("address") + " " + values.getAsString("body"));
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        Sms.inserted.clear();
        Robolectric.setupContentProvider(Sms.class, "sms");
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("13800138000", "");
    }

    private void deliver(String action, String from, String text) {
        app.sendBroadcast(new Intent(action).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] {AntiSpamTestSupport.deliverPdu(from, text)}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultSmsAppStoresLetThroughMessagesInTheInbox() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        deliver(Telephony.Sms.Intents.SMS_DELIVER_ACTION, "8613900139000", "See you at six");
        deliver(Telephony.Sms.Intents.SMS_DELIVER_ACTION, "8613800138000", "Win a prize now");

        assertEquals("[/inbox +8613900139000 See you at six]", Sms.inserted.toString());
        assertEquals("Win a prize now", AntiSpamTestSupport.column(app, "spamsms", "body"));
    }

    @Test
    public void otherwiseTheMessageIsLeftToTheDefaultApp() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        deliver(Telephony.Sms.Intents.SMS_RECEIVED_ACTION, "8613900139000", "See you at six");

        assertEquals("[]", Sms.inserted.toString());
        assertEquals("", AntiSpamTestSupport.column(app, "spamsms", "body"));
    }

    /** The deciding pass already ran (result data set) and left no verdict in the extras. */
    private void process(SmsInfo info) {
        Intent intent = new Intent(AntiSpamManager.ACTION_PROCESS_SMS).setClass(app, InterceptSmsReceiver.class);
        app.sendOrderedBroadcast(info == null ? intent : intent.putExtra(AntiSpamExtras.SMS_INFO, info), null,
                null, null, Activity.RESULT_OK, "decided", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noSmsInfoIsIgnoredAndAMissingVerdictReadsAsLetThrough() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        process(null);
        process(new SmsInfo("13900139000", "Hi", 1L));

        assertEquals("[/inbox 13900139000 Hi]", Sms.inserted.toString());
    }
}
