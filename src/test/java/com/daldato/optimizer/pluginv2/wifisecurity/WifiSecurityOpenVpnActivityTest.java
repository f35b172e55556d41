package com.daldato.optimizer.pluginv2.wifisecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;

import com.daldato.optimizer.R;

import ellanix.AppStartSettles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The Wi-Fi security VPN screen as its notification opens it (extra.from 93): the plugin
 * agreement first, then the system VPN consent, ending with a toast and a result.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSecurityOpenVpnActivityTest {

    @Before
    public void setUp() {
        AppStartSettles.settle();
    }

    private Activity agree() {
        Activity a = Robolectric.buildActivity(WifiSecurityOpenVpnActivity.class,
                new Intent().putExtra("extra.from", 93)).setup().get();
        ShadowActivity.IntentForResult guide = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WifiSecurityPluginGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(93, guide.intent.getIntExtra("extra.from", 0));
        assertEquals(1, guide.requestCode);
        shadowOf(a).receiveResult(guide.intent, Activity.RESULT_OK, null);
        return a;
    }

    @Test
    public void agreedWithConsentAlreadyGivenTheVpnIsOn() {
        ShadowVpnService.setPrepareResult(null);
        Activity a = agree();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.wifisecurity_vpn_enabled), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedSystemConsentCancelsTheSetup() {
        Intent consent = new Intent("android.net.vpn.PREPARE");
        ShadowVpnService.setPrepareResult(consent);
        Activity a = agree();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1205, ask.requestCode);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.wifisecurity_vpn_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
