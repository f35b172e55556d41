package com.daldato.optimizer.module.accelerate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import ellanix.AppStartSettles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Background boost of one package: a guide pass that stops it, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class BgAccInterfaceActivityTest {
    private Application app;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private BgAccInterfaceActivity start(Intent intent) {
        BgAccInterfaceActivity activity = Robolectric.buildActivity(BgAccInterfaceActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void installedPackageIsStoppedAndScreenCloses() {
        BgAccInterfaceActivity activity = start(new Intent(app, BgAccInterfaceActivity.class)
                .putExtra("extra.for", 1).putExtra("extra.pkg", "com.example.game"));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPackageOrOtherModeClosesAtOnce() {
        assertTrue(start(new Intent(app, BgAccInterfaceActivity.class).putExtra("extra.for", 1)).isFinishing());
        assertTrue(start(new Intent(app, BgAccInterfaceActivity.class).putExtra("extra.for", 2)
                .putExtra("extra.pkg", "com.example.game")).isFinishing());
    }
}
