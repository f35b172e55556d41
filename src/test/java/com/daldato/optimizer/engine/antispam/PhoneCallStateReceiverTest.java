package com.daldato.optimizer.engine.antispam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellanix.LabelManager;

/** PHONE_STATE and NEW_OUTGOING_CALL broadcasts through the call firewall. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallStateReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AntiSpamTestSupport.reset(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
    }

    private void ring(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingFromBlacklistedNumberIsBlockedAndLogged() {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("13800138000", "", 3);

        ring("+86 138-0013-8000");
        ring("13900139000");

        assertEquals("13800138000", AntiSpamTestSupport.column(app, "spamcall", "number"));
    }

    @Test
    public void firewallOffOrWhitelistLetsCallsThrough() {
        LabelManager.getInstance().getBlacklistManager(app).addToBlacklist("13800138000", "");
        LabelManager.getInstance().getBlacklistManager(app).moveToWhitelist("13800138000", "");
        ring("13800138000");
        LabelManager.getInstance().getBlacklistManager(app).moveToBlacklist("13800138000", "");
        ellanix.AntiSpamSettings.getInstance(app).setFirewallEnabled(false);
        ring("13800138000");

        assertEquals("", AntiSpamTestSupport.column(app, "spamcall", "number"));
    }

    @Test
    public void outgoingCallKeepsTheNormalisedNumber() {
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, "+86 (10) 8888-1234");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1088881234", PhoneCallStateReceiver.getLastPhoneNumber());
    }
}
