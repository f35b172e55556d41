package com.daldato.optimizer.module.appmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.AlertDialogBuilder;
import ellanix.AppInfoManager;
import ellanix.AppStartSettles;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tapping an app in the uninstaller asks to confirm, listing the app about to go. */
@RunWith(RobolectricTestRunner.class)
public class UninstallConfirmTest {

    @Test
    public void tappedAppIsListedInTheConfirmDialog() throws Exception {
        installNotes();
        ListView list = (ListView) openWithTheAppsLoaded().findViewById(R.id.invisible_list);
        for (int i = 0; ShadowDialog.getLatestDialog() == null && i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).performClick();
        }
        assertTheConfirmDialogListsNotes();
    }

    @Test
    public void acceptingTheGuideForOneTickedAppGoesOnToItsConfirmDialog() throws Exception {
        Application app = installNotes();
        // The guard process runs and the accessibility service is off, so the guide is offered.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":dxopt", 200, new String[0])));

        AppsUninstallerActivity activity = openWithTheAppsLoaded();
        ListView list = (ListView) activity.findViewById(R.id.invisible_list);
        // Tick the one app, then uninstall: the accessibility guide comes first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View tick = list.getAdapter().getView(i, null, list).findViewById(R.id.item_select);
            if (tick != null) {
                tick.performClick();
            }
        }
        activity.findViewById(R.id.bottom_button).performClick();
        AlertDialogBuilder guide = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        guide.getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTheConfirmDialogListsNotes();
    }

    private static Application installNotes() throws Exception {
        AppStartSettles.settle();
        Field instance = AppInfoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        return app;
    }

    /** Opens the uninstaller once the apps, loaded on a worker, are in its list. */
    private static AppsUninstallerActivity openWithTheAppsLoaded() throws Exception {
        AppsUninstallerActivity activity = Robolectric.buildActivity(AppsUninstallerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.invisible_list);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static void assertTheConfirmDialogListsNotes() {
        ListAdapter rows = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("Notes", ((TextView) rows.getView(0, null, null).findViewById(R.id.app_name)).getText().toString());
    }
}
