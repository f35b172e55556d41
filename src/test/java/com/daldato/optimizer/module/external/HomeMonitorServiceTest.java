package com.daldato.optimizer.module.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ellanix.AppStartSettles;
import ellanix.SettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The home monitor runs while shake-clear is on and broadcasts when the launcher, this app or
 * another app comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMonitorServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        // The float-window settings keep an earlier test's context and its stored switches.
        java.lang.reflect.Field settings = ellanix.FloatWindowSettings.class.getDeclaredField("sInstance");
        settings.setAccessible(true);
        settings.set(null, null);
        app = RuntimeEnvironment.getApplication();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    private void top(String pkg, String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    private List actions(HomeMonitorService service) {
        List actions = new ArrayList();
        for (Intent i : shadowOf(service).getBroadcastIntents()) {
            actions.add(i.getAction().substring("com.daldato.optimizer.action.".length()));
        }
        shadowOf(service).clearBroadcastIntents();
        return actions;
    }

    @Test
    public void startsWithShakeClearAndReportsHomeEnterAndExit() {
        HomeMonitorService.updateService(app);
        assertNull(shadowOf(app).getNextStartedService());
        SettingsHelper.setShakeClearEnabled(app, true);
        HomeMonitorService.updateService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HomeMonitorService.class.getName(), started.getComponent().getClassName());

        top("com.example.launcher", "com.example.launcher.Home");
        ServiceController<HomeMonitorService> controller = Robolectric.buildService(HomeMonitorService.class, started).create();
        HomeMonitorService service = controller.get();
        controller.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("ENTER_HOME", "ENTER_HOME_AND_OWN"), actions(service));

        // This app in front leaves home but stays in the home-and-own layer.
        top(app.getPackageName(), "ellanix.MainActivity2");
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("EXIT_HOME"), actions(service));

        // Its listed screens (the shake dialog) count as another app.
        top(app.getPackageName(), SetSensitivityActivity.class.getName());
        controller.startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("EXIT_HOME", "EXIT_HOME_AND_OWN"), actions(service));
        controller.destroy();
    }
}
