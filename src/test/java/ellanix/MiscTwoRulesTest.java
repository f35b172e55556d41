package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import com.daldato.optimizer.module.preventuninstall.UninstallActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Rules other parts rest on: the service restart count, field lookup, the uninstall wait. */
@RunWith(RobolectricTestRunner.class)
public class MiscTwoRulesTest {
    private static final long HOUR = 3600000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field f = PreventUninstallManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ActivityManager.RunningServiceInfo service(String pkg, long activeSince) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Svc");
        info.activeSince = activeSince;
        return info;
    }

    @Test
    public void restartCountGrowsOnePerTwoHoursOfTheOldestServiceUpToFifteen() {
        ShadowSystemClock.advanceBy(Duration.ofHours(50));
        long now = SystemClock.elapsedRealtime();
        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        shadowOf(am).setServices(Arrays.asList(service("a.pkg", now - 3 * HOUR), service("a.pkg", now - 7 * HOUR),
                service("b.pkg", now - 40 * HOUR)));

        int count = ServiceRestartCounter.getRestartCount(app, "a.pkg");
        assertTrue("" + count, count == 8 || count == 9);
        assertEquals(15, ServiceRestartCounter.getRestartCount(app, "b.pkg"));
        int none = ServiceRestartCounter.getRestartCount(app, "c.pkg");
        assertTrue("" + none, none == 5 || none == 6);
    }

    static class Base { private int hidden = 4; }
    static class Child extends Base { }

    @Test
    public void fieldLookupWalksUpToSuperclassesAndMissesQuietly() throws Exception {
        Field f = ReflectUtils.findField(Child.class, "hidden");
        Child child = new Child();
        assertEquals(4, ReflectUtils.getFieldValue(f, child));
        assertTrue(ReflectUtils.setFieldValue(f, child, 9));
        assertEquals(9, ReflectUtils.getFieldValue(f, child));
        assertNull(ReflectUtils.findFieldQuietly(Child.class, "absent"));
        assertNull(ReflectUtils.forName(""));
    }

    @Test
    public void uninstallScreenOpensAndReleasesTheWaiterWhenClosed() {
        PreventUninstallManager manager = PreventUninstallManager.getInstance(app);
        CountDownLatch latch = new CountDownLatch(1);
        manager.setLatch(latch);
        manager.launchUninstallActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(UninstallActivity.class, started).setup().destroy();
        assertEquals(0, latch.getCount());
        assertTrue(manager.mFinished);
    }
}
