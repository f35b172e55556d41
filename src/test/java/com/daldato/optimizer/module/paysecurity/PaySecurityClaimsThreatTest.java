package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.AppInfoManager;
import ellanix.BroadcastHelper;
import ellanix.DataManager;
import ellanix.PaySecuritySettings;
import ellanix.SafeUrlLookup;
import ellanix.SdkThreatInfo;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaySecurityClaimsThreatTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] { DataManager.class, AppInfoManager.class }) {
            Field f = c.getDeclaredField(c == DataManager.class ? "instance" : "sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(PaySecurityClaimsMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Claims screen: saved amount and blocked pages of the claimed browser; a broadcast adds to the count. */
    @Test
    public void claimsScreenShowsSavedAmountAndBlockedCount() throws Exception {
        PaySecuritySettings.setSavedAmount(app, 120);
        app.getSharedPreferences("safe_url_store", 0).edit().putString("claim_packages", "com.baidu.searchbox")
                .putLong("blocked_com.baidu.searchbox", 5).apply();
        PaySecurityClaimsMainActivity a = Robolectric.buildActivity(PaySecurityClaimsMainActivity.class).setup().get();
        idle();
        assertEquals("Saved for you: 120", text(a, R.id.claims_amount_text));
        assertEquals("Risky payment pages blocked: 5", text(a, R.id.claims_summary_count));

        BroadcastHelper.sendInternalBroadcast(app, new Intent("com.daldato.optimizer.action.SAFEURL_NOTIFY_DATA")
                .putExtra("extra.safeurl_count", 3L));
        idle();
        assertEquals("Risky payment pages blocked: 8", text(a, R.id.claims_summary_count));
    }

    /** Nothing saved in settings: DataManager's amount is taken and stored; with none, the protection state shows. */
    @Test
    public void savedAmountFallsBackToDataManagerThenState() throws Exception {
        app.getSharedPreferences("pay_security", 0).edit().putLong("saved_amount", 40).apply();
        PaySecurityClaimsMainActivity a = Robolectric.buildActivity(PaySecurityClaimsMainActivity.class).setup().get();
        idle();
        assertEquals("Saved for you: 40", text(a, R.id.claims_amount_text));
        assertEquals(40, PaySecuritySettings.getSavedAmount(app));

        PaySecuritySettings.setSavedAmount(app, 0);
        app.getSharedPreferences("pay_security", 0).edit().clear().apply();
        SafeUrlLookup.setProtected(app, false);
        a = Robolectric.buildActivity(PaySecurityClaimsMainActivity.class).setup().get();
        idle();
        assertEquals("Nothing lost yet", text(a, R.id.claims_amount_text));
        assertEquals("Payment protection is off", text(a, R.id.claims_state_text));
        assertEquals("Risky payment pages blocked: 0", text(a, R.id.claims_summary_count));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Threat-SDK detail: shows the app and the threat; delete asks Android to uninstall it; removal closes the page. */
    @Test
    public void threatDetailUninstallsAndClosesOnRemoval() throws Exception {
        install("com.example.sdkapp");
        ResolveInfo uninstaller = new ResolveInfo();
        uninstaller.activityInfo = new ActivityInfo();
        uninstaller.activityInfo.packageName = "com.android.packageinstaller";
        uninstaller.activityInfo.name = "UninstallerActivity";
        Intent delete = new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.example.sdkapp"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(delete, uninstaller);

        Intent intent = new Intent(app, SDKResultDetailActivity.class)
                .putExtra("sdk.threat.info", new SdkThreatInfo("com.example.sdkapp", "Sends your SMS codes away"));
        SDKResultDetailActivity a = Robolectric.buildActivity(SDKResultDetailActivity.class, intent).setup().get();
        assertEquals("Sends your SMS codes away", ((TextView) a.findViewById(R.id.msg_text)).getText().toString());

        a.findViewById(R.id.button).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        assertEquals("package:com.example.sdkapp", next.getDataString());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.sdkapp")));
        idle();
        assertTrue(a.isFinishing());
    }

    /** Without a threat extra, or for an app that is not installed, the detail page closes. */
    @Test
    public void threatDetailClosesWithoutKnownApp() {
        assertTrue(Robolectric.buildActivity(SDKResultDetailActivity.class).setup().get().isFinishing());
        Intent intent = new Intent(app, SDKResultDetailActivity.class)
                .putExtra("sdk.threat.info", new SdkThreatInfo("com.example.gone", "x"));
        assertTrue(Robolectric.buildActivity(SDKResultDetailActivity.class, intent).setup().get().isFinishing());
    }
}
