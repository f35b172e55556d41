package com.daldato.optimizer.module.antivirus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.security.scansdk.core.VirusLibrary;
import com.daldato.optimizer.R;
import com.daldato.optimizer.stub.AvScanEndpoints;
import com.daldato.optimizer.module.antivirus.scan.AntivirusScanServiceTest;
import com.daldato.optimizer.stub.StubServer;

import cn.com.valrerix.android.mainui.MainActivity;

import ellanix.AppStartSettles;
import ellanix.BeanManager;
import ellanix.HomeActivityPrefs;

import java.time.Duration;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The virus screen, from the home tile on a fresh install: its button scans the installed apps
 * through the antivirus service and the engine package the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusMainActivityTest {
    private Application app;
    private AvScanEndpoints server;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        server = AvScanEndpoints.register(StubServer.start());
        AntivirusScanServiceTest.prepare(app);
    }

    @After
    public void tearDown() throws Exception {
        AntivirusScanServiceTest.forget();
    }

    /** The screen as the home screen's virus tile (the grid's first) opens it. */
    private Intent openFromHomeTile() throws Exception {
        // The grid keeps the tiles an earlier test's user chose.
        java.lang.reflect.Field beans = BeanManager.class.getDeclaredField("instance");
        beans.setAccessible(true);
        beans.set(null, new BeanManager());
        HomeActivityPrefs.saveWizardVersion(app);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        home.windowFocusChanged(true);
        AppStartSettles.settle();
        shadowOf(home.get()).clearNextStartedActivities();
        ((AdapterView) home.get().findViewById(R.id.pager_indicator)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void homeTileScanOnAFreshInstallListsTheInstalledThreatByItsPackage() throws Exception {
        String evil = AntivirusScanServiceTest.write(app, "bad-app.apk", "screen evil payload");
        server.addThreat(VirusLibrary.md5(evil), "Trojan.Screen", "MALICIOUS", "Steals contacts");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.bad";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.sourceDir = evil;
        shadowOf(app.getPackageManager()).installPackage(pkg);

        AntivirusMainActivity screen = Robolectric.buildActivity(AntivirusMainActivity.class, openFromHomeTile()).setup().get();
        View button = screen.findViewById(R.id.button);
        button.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.list);
        long end = System.currentTimeMillis() + 20000;
        while ((!button.isEnabled() || !listed(list, "com.example.bad")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertTrue(listed(list, "com.example.bad"));
        assertEquals(app.getString(R.string.antivirus_threats, list.getCount()),
                ((TextView) screen.findViewById(R.id.summary)).getText().toString());
    }

    /** Whether a laid-out row shows text; threats of earlier tests' scans may be listed too. */
    private static boolean listed(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.isShown() && text.equals(row.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
