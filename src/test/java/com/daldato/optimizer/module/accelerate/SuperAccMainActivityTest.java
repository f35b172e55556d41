package com.daldato.optimizer.module.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.AppCacheManager;
import ellanix.AppInfo2;
import ellanix.AppStartSettles;
import ellanix.AccessibilityKillManager;
import ellanix.AccessibilitySettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone boost: lists the running user apps, stops the checked ones and shows the result page. */
@RunWith(RobolectricTestRunner.class)
public class SuperAccMainActivityTest {

    @Before
    public void runningApps() throws Exception {
        AppStartSettles.settle();
        // The app cache outlives an earlier test's application: start it afresh.
        Field cache = AppCacheManager.class.getDeclaredField("sInstance");
        cache.setAccessible(true);
        cache.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        String[] pkgs = { "com.example.chat", "com.example.maps", "com.example.system" };
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            info.applicationInfo.flags = i == 2 ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkgs[i], 100 + i, new String[] { pkgs[i] });
            p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            processes.add(p);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private static void settle() {
        for (int i = 0; i < 4; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SuperAccMainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperAccMainActivity.class).putExtra("extra.from", 1);
        SuperAccMainActivity activity = Robolectric.buildActivity(SuperAccMainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void boostListsUserAppsAndStopsTheCheckedOnes() {
        SuperAccMainActivity activity = start();
        // System apps and this app are left out.
        assertEquals(2, activity.items.size());
        assertTrue(((TextView) activity.findViewById(R.id.item_count)).getText().toString().contains("2"));

        activity.findViewById(R.id.bottom_button).performClick();
        settle();
        for (AppInfo2 app : activity.items) {
            assertTrue(app.packageName, app.cleaned);
        }
    }

    @Test
    public void keptAppComesUncheckedAndIsLeftRunning() {
        // 2 is the kept state the item screen stores for a package.
        AppCacheManager.getInstance(RuntimeEnvironment.getApplication()).setAppState("com.example.maps", 2);
        SuperAccMainActivity activity = start();
        activity.findViewById(R.id.bottom_button).performClick();
        settle();
        for (AppInfo2 app : activity.items) {
            assertEquals(app.packageName, !app.packageName.equals("com.example.maps"), app.checked);
            assertEquals(app.packageName, app.checked, app.cleaned);
        }
    }

    /** The service's process runs and the service is enabled: state 1. */
    private static void serviceOn(Application app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>(am.getRunningAppProcesses());
        processes.add(new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":dxopt", 200, new String[0]));
        shadowOf(am).setProcesses(processes);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = app.getPackageName();
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        service.setResolveInfo(resolve);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(service));
    }

    @Test
    public void withTheServiceOnEachCheckedAppIsStoppedOnItsDetailsPage() {
        Application app = RuntimeEnvironment.getApplication();
        serviceOn(app);
        // The user turned the accessibility clean on (the home accessibility card does so).
        AccessibilitySettings.setEnabled(app, true);

        SuperAccMainActivity activity = start();
        activity.findViewById(R.id.bottom_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        settle();
        List<String> stopped = new ArrayList<String>();
        Intent next = stopOpenedApps(app, stopped);
        assertEquals(new HashSet<String>(Arrays.asList("com.example.chat", "com.example.maps")), new HashSet<String>(stopped));
        // The run ends: the trampoline is reset and the result page shows.
        assertEquals("reset", next.getAction());
        assertNotNull(SuperAccMainActivity.getCardContainer(activity));
    }

    @Test
    public void runWithoutListenerStopsEachAppInTurnAndCountsThem() {
        Application app = RuntimeEnvironment.getApplication();
        serviceOn(app);
        assertTrue(new AccessibilityKillManager(app).start(new ArrayList<String>(Arrays.asList("com.example.chat", "com.example.maps")), null));
        settle();
        List<String> opened = new ArrayList<String>();
        stopOpenedApps(app, opened);
        assertEquals(Arrays.asList("com.example.chat", "com.example.maps"), opened);
        assertFalse(AccessibilityKillManager.isRunning());
        // A run that stopped apps marks the clean as working (100), not as one more failure.
        assertEquals(100, AccessibilitySettings.getFailCount(app));
    }

    /**
     * The service presses "force stop" on each details page opened: Android stops the app and says so. Returns the
     * first started intent that is not a details page.
     */
    private static Intent stopOpenedApps(Application app, List<String> stopped) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && "action.acc.start_activity".equals(next.getAction())) {
            String pkg = ((Intent) next.getParcelableExtra("action.acc.start_activity_extra")).getData().getSchemeSpecificPart();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.fromParts("package", pkg, null)));
            settle();
            stopped.add(pkg);
        }
        return next;
    }
}
