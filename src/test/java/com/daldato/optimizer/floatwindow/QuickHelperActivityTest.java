package com.daldato.optimizer.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ellanix.AppCacheManager;
import ellanix.AppEntryCallback;
import ellanix.AppInfo2;
import ellanix.QuickHelperItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The quick helper panel the float window opens, and the float window's one-tap boost. */
@RunWith(RobolectricTestRunner.class)
public class QuickHelperActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field f = AppCacheManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.mail", 101), process("com.example.game", 102)));
        for (String pkg : new String[] { "com.example.mail", "com.example.game" }) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg });
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        return p;
    }

    @Test
    public void panelListsRunningAppsShowsBatteryTempAndTellsTheWindowItShows() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 365);
        app.sendStickyBroadcast(battery);

        ActivityController<QuickHelperActivity> c = Robolectric.buildActivity(QuickHelperActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        QuickHelperActivity activity = c.get();

        List items = QuickHelperActivity.getItemList(activity);
        assertEquals(2, items.size());
        assertEquals("mail", ((QuickHelperItem) items.get(0)).name);
        assertEquals(2, ((GridView) activity.findViewById(R.id.quick_helper_grid)).getAdapter().getCount());
        assertEquals("Battery: 36°C", ((TextView) activity.findViewById(R.id.quick_helper_temp)).getText().toString());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.daldato.optimizer.action.UPDATE_QUICK_HELPER_WINDOW_VISIBILITY", last.getAction());
        assertTrue(last.getBooleanExtra("extra.quick_helper_activity_showing", false));
        c.pause();
        sent = shadowOf(app).getBroadcastIntents();
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("extra.quick_helper_activity_showing", true));
    }

    @Test
    public void boostCleansEveryBackgroundAppButKeptOnes() {
        AppCacheManager manager = AppCacheManager.getInstance(app);
        manager.setAppState("com.example.game", 2);
        final List<String> heard = new ArrayList<String>();
        int[] result = manager.queryMemory(new AppEntryCallback() {
            @Override
            public void onAppEntry(AppInfo2 appInfo) {
                heard.add(appInfo.packageName);
            }
        });
        assertEquals(1, result[1]);
        assertEquals(Arrays.asList("com.example.mail"), heard);
    }
}
