package com.daldato.optimizer.module.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.AppInfo2;
import ellanix.PreventWakeManager;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PreventWakeActivityTest {

    @Before
    public void resetManager() throws Exception {
        Field f = PreventWakeManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
    }

    /** The list holds the installed user apps; each tap turns the app's wake permission over. */
    @Test
    public void tapTurnsWakePermissionOver() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.chat";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(pi);

        PreventWakeActivity activity = Robolectric.buildActivity(PreventWakeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("com.example.chat".equals(((AppInfo2) adapter.getItem(i)).packageName)) {
                pos = i;
            }
        }
        AppInfo2 item = (AppInfo2) adapter.getItem(pos);
        assertEquals("Chat", item.label);
        assertFalse(item.flagged);

        adapter.getView(pos, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.flagged);
        assertTrue(PreventWakeManager.getInstance(app).check("com.example.chat"));

        adapter.getView(pos, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.flagged);
        assertFalse(PreventWakeManager.getInstance(app).check("com.example.chat"));
    }
}
