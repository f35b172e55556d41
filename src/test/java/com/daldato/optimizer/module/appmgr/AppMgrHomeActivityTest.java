package com.daldato.optimizer.module.appmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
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

    /** The list loads on an AsyncTask's worker thread and is shown on the main looper. */
    private static void loaded() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            AppStartSettles.settle();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void myAppsTabListsRemovableAppsAndDropsAnUninstalledOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppMgrHomeActivity home = Robolectric.buildActivity(AppMgrHomeActivity.class).setup().get();
        home.findViewById(R.id.storage_text).performClick();
        AppsUninstallerActivity uninstaller = Robolectric.buildActivity(AppsUninstallerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        uninstaller.findViewById(R.id.apps_uninstaller_tab_manage).performClick();
        loaded();
        assertEquals("2 apps", ((TextView) uninstaller.findViewById(R.id.whitelist_msg)).getText().toString());
        assertEquals(2, ((ListView) uninstaller.findViewById(R.id.asv_sort)).getAdapter().getCount());

        // Android removes a package and says so: the list is loaded again.
        shadowOf(app.getPackageManager()).deletePackage("com.example.radio");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.radio", null)));
        loaded();
        assertEquals("1 apps", ((TextView) uninstaller.findViewById(R.id.whitelist_msg)).getText().toString());
    }
}
