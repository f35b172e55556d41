package com.daldato.optimizer.module.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.daldato.common.ui.view.DxPreference;

import ellanix.AppInfo;
import ellanix.PaySecuritySettings;
import ellanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaySecurityScreensTest {

    private static void install(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        info.signatures = new Signature[] { new Signature("3082010a0282010100c0ffee") };
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The running-environment screen lists installed payment apps only, with a kept signature. */
    @Test
    public void runEnvListsPaymentAppsOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.eg.android.AlipayGphone");
        install(app, "com.taobao.taobao");
        install(app, "com.example.game");
        java.lang.reflect.Field instance = ellanix.AppInfoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PaySecurityRunEnvActivity activity = Robolectric.buildActivity(PaySecurityRunEnvActivity.class)
                .setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        for (int i = 0; i < 100 && (list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        AppInfo first = (AppInfo) list.getAdapter().getItem(0);
        assertTrue(first.getPackageName().startsWith("com.eg.android.AlipayGphone")
                || first.getPackageName().equals("com.taobao.taobao"));
    }

    /** The settings switch stores "no disturb"; the action row opens usage-access settings. */
    @Test
    public void settingsSwitchStoresNoDisturb() {
        Application app = RuntimeEnvironment.getApplication();
        PaySecuritySetActivity activity = Robolectric.buildActivity(PaySecuritySetActivity.class).setup().get();
        assertFalse(PaySecuritySettings.isNoDisturbOn(app));
        activity.onPreferenceChange((DxPreference) activity.findViewById(R.id.ps_set_switch), Boolean.TRUE);
        assertTrue(PaySecuritySettings.isNoDisturbOn(app));
        activity.findViewById(R.id.ps_set_action).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next.getAction());
    }
}
