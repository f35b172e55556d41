package com.daldato.optimizer.engine.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellanix.LabelManager;

/** An incoming SMS broadcast runs through the engine and InterceptSmsReceiver's ordered verdict. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
    }

    private void receive(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {AntiSpamTestSupport.deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blacklistedSenderIsStoredAsSpam() {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("+8613800138000", "");

        receive("8613800138000", "Win a prize now");
        receive("8613900139000", "See you at six");

        assertEquals("13800138000", AntiSpamTestSupport.column(app, "spamsms", "number"));
        assertEquals("Win a prize now", AntiSpamTestSupport.column(app, "spamsms", "body"));
    }

    @Test
    public void keywordsBlockUnlessWhitelistedOrSwitchedOff() {
        ContentValues kw = new ContentValues();
        kw.put("keywords", "invoice");
        app.getContentResolver().insert(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, "keywords"), kw);
        LabelManager.getInstance().getBlacklistManager(app).addToWhitelist("13700137000", "");

        receive("8613600136000", "Cheap invoice 1");
        receive("8613700137000", "Cheap invoice 2");
        ellanix.AntiSpamSettings.getInstance(app).setEnabled(false);
        receive("8613600136000", "Cheap invoice 3");

        assertEquals("Cheap invoice 1", AntiSpamTestSupport.column(app, "spamsms", "body"));
    }
}
