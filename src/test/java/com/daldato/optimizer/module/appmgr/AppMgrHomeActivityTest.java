package com.daldato.optimizer.module.appmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.ui.activity.AppsUninstallerActivity;

import ellanix.AppInfoManager;
import ellanix.AppMgrBean;
import ellanix.AppStartSettles;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App manager home, opened from the home grid's tile: counts the user's removable apps. */
@RunWith(RobolectricTestRunner.class)
public class AppMgrHomeActivityTest {

    @Before
    public void installApps() throws Exception {
        AppStartSettles.settle();
        // The app cache outlives an earlier test's application: start it afresh.
        Field instance = AppInfoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        String[] pkgs = { "com.example.notes", "com.example.radio", "com.example.system" };
        for (int i = 0; i < pkgs.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            info.applicationInfo.flags = i == 2 ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void gridTileOpensHomeThatCountsRemovableApps() {
        // The grid lives in the home screen, an activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppMgrBean().onClick(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AppMgrHomeActivity.class.getName(), opened.getComponent().getClassName());

        AppMgrHomeActivity activity = Robolectric.buildActivity(AppMgrHomeActivity.class, opened).setup().get();
        for (int i = 0; i < 3; i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The system app and this app are not counted.
        assertEquals("2", ((TextView) activity.findViewById(R.id.app_count)).getText().toString());

        activity.findViewById(R.id.uninstall).performClick();
        assertEquals(AppsUninstallerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
