package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daldato.optimizer.stub.AppUpdateEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The self-update check of the in-app browser: AppUpdateChecker asks the stand-in update server
 * through UpdateManager and answers from the update broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    private AppUpdateEndpoints server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppUpdateEndpoints.register(StubServer.start());
        Field f = UpdateManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    private Boolean check() throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        new AppUpdateChecker(app).checkUpdate(new UpdateCallback() {
            @Override
            public void onResult(boolean r) {
                result[0] = r;
            }
        });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void newerPublishedVersionIsAnUpdateAndIsRemembered() throws Exception {
        int installed = UpdateHelper.installedVersion(app, app.getPackageName());
        assertEquals(Boolean.FALSE, check());
        assertFalse(UpdateHelper.hasUpdate(app, null));

        server.publish(app.getPackageName(), installed + 1);
        assertEquals(Boolean.TRUE, check());
        assertTrue(UpdateHelper.hasUpdate(app, null));
    }
}
