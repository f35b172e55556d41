package com.daldato.optimizer.module.appmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.AppInfoManager;
import ellanix.AppStartSettles;

import java.lang.reflect.Field;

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

        AppsUninstallerActivity activity = Robolectric.buildActivity(AppsUninstallerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.invisible_list);
        // The apps load on a worker: wait until the list holds them.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            AppStartSettles.settle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; ShadowDialog.getLatestDialog() == null && i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).performClick();
        }
        ListAdapter rows = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("Notes", ((TextView) rows.getView(0, null, null).findViewById(R.id.app_name)).getText().toString());
    }
}
