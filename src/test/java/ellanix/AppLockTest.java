package ellanix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.daldato.optimizer.module.applocks.service.AppLockService;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private Application app;
    private AppLockService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(AppLockService.class);
        lock("com.tencent.mm");
    }

    private void lock(String pkg) {
        LockedAppInfo info = new LockedAppInfo();
        info.setPackageName(pkg);
        info.setLocked(true);
        LockedAppStore.saveLockedApp(app, info);
    }

    /** The client binds the service by its action and asks it over the binder. */
    @Test
    public void clientAsksBoundService() throws Exception {
        Intent bind = new Intent("com.daldato.optimizer.module.applocks.action.BIND_APPLOCK").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AppLockService.class), service.onBind(bind));
        final AtomicBoolean mm = new AtomicBoolean();
        final AtomicBoolean other = new AtomicBoolean(true);
        Thread t = new Thread(new Runnable() {
            public void run() {
                AppLockClient client = AppLockClient.getInstance(app);
                mm.set(client.isPackageLocked("com.tencent.mm"));
                other.set(client.isPackageLocked("com.example.other"));
            }
        });
        t.start();
        while (t.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            t.join(20);
        }
        assertTrue(mm.get());
        assertFalse(other.get());
    }

    /** An unlocked app stays open until it is locked again; a disabled lock covers nothing. */
    @Test
    public void unlockAndRelockRules() {
        AppLockService.Controller c = AppLockService.getController(service);
        LockedAppInfo info = LockedAppStore.getLockedApp(app, "com.tencent.mm");
        info.recordLock();
        LockedAppStore.saveLockedApp(app, info);
        assertTrue(c.isUnlocked("com.tencent.mm"));
        assertFalse(c.isPackageLocked("com.tencent.mm"));

        assertTrue(c.lockPackage("com.tencent.mm"));
        assertTrue(c.isPackageLocked("com.tencent.mm"));
        assertFalse(c.lockPackage("com.example.other"));

        c.setEnabled(false);
        assertFalse(c.isLocked("com.tencent.mm"));
        assertTrue(c.isLockedPackage("com.tencent.mm"));
    }

    /** Ten wrong passwords shield the lock for a while. */
    @Test
    public void shieldEndsAfterItsTime() {
        LockedAppInfo info = new LockedAppInfo();
        info.updateShield(true);
        assertTrue(info.isShielded());
        ShadowSystemClock.advanceBy(Duration.ofMillis(LockTimeHelper.SHIELD_MILLIS));
        assertFalse(info.isShielded());
        info.updateShield(false);
        assertFalse(info.isShielded());
    }
}
