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
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.security.scansdk.core.VirusLibrary;
import com.daldato.optimizer.R;
import com.daldato.optimizer.stub.AvScanEndpoints;
import com.daldato.optimizer.module.antivirus.scan.AntivirusScanServiceTest;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AppStartSettles;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The virus screen's button scans the installed apps through the antivirus service. */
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

    @Test
    public void scanButtonScansTheInstalledAppsAndListsTheThreat() throws Exception {
        String evil = AntivirusScanServiceTest.write(app, "bad-app.apk", "screen evil payload");
        server.addThreat(VirusLibrary.md5(evil), "Trojan.Screen", "MALICIOUS", "Steals contacts");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.bad";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.sourceDir = evil;
        shadowOf(app.getPackageManager()).installPackage(pkg);

        AntivirusMainActivity screen = Robolectric.buildActivity(AntivirusMainActivity.class,
                new Intent(app, AntivirusMainActivity.class)).setup().get();
        View button = screen.findViewById(R.id.button);
        button.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.list);
        long end = System.currentTimeMillis() + 20000;
        while ((!button.isEnabled() || !listed(list, evil)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertTrue(listed(list, evil));
        assertEquals(app.getString(R.string.antivirus_threats, list.getCount()),
                ((TextView) screen.findViewById(R.id.summary)).getText().toString());
    }

    /** Threats of earlier tests' scans may be listed too. */
    private static boolean listed(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return true;
            }
        }
        return false;
    }
}
