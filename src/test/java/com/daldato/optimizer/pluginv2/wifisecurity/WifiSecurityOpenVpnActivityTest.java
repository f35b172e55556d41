package com.daldato.optimizer.pluginv2.wifisecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.optimizer.R;

import com.daldato.optimizer.pluginv2.PluginV2CoreServiceTest;

import ellanix.AppStartSettles;
import ellanix.BroadcastHelper;
import ellanix.PluginManager;
import ellanix.PluginManager2;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** The agreement the screen asks for is the plugin's guide, which says the VPN is running. */
    @Test
    public void agreementGuideNamesTheRunningVpnOrQuitsWithoutTheConfigsEntry() throws Exception {
        Activity vpn = Robolectric.buildActivity(WifiSecurityOpenVpnActivity.class,
                new Intent().putExtra("extra.from", 93)).setup().get();
        Intent guide = shadowOf(vpn).getNextStartedActivityForResult().intent;
        // finishing in onCreate, Android runs no further lifecycle step
        Activity none = Robolectric.buildActivity(WifiSecurityPluginGuideActivity.class, guide).create().get();
        assertTrue(none.isFinishing());

        Context app = RuntimeEnvironment.getApplication();
        for (Class c : new Class[] { PluginManager.class, PluginManager2.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        PluginV2CoreServiceTest.write(new File(app.getDir("pluginv2", 0), "pluginsv2.db"), ("[info]\nname=Wi-Fi security"
                + "\npkg=com.daldato.optimizer.plugin.wifisecurity\nurl=http://127.0.0.1/ws.apk\nmd5=00\nvn=1.0\nv=1"
                + "\nhv=9\nlv=1\nhapi=2\nsize=10\n").getBytes("UTF-8"));
        PluginManager.getInstance(app);
        BroadcastHelper.sendInternalBroadcast(app, new Intent("com.daldato.optimizer.pluginv2.host.config_update"));
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = Robolectric.buildActivity(WifiSecurityPluginGuideActivity.class, guide).setup().get();
        assertEquals(a.getString(R.string.wifisecurity_plugin_vpn_title), ((TextView) a.findViewById(R.id.plugin_title)).getText().toString());
        assertEquals(a.getString(R.string.wifisecurity_plugin_vpn_summary), ((TextView) a.findViewById(R.id.plugin_summary)).getText().toString());
        assertTrue(!a.isFinishing());
    }
}
