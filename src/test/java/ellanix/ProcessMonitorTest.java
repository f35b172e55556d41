package ellanix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The start's process check: the main process is ended 5 s after it is seen in the background, unless the browser is active. */
@RunWith(RobolectricTestRunner.class)
public class ProcessMonitorTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        Field f = ProcessMonitor.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowProcess.clearKilledProcesses();
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.importance = importance;
        return info;
    }

    private boolean killedAfterCheck(ActivityManager.RunningAppProcessInfo... running) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(running));
        ProcessMonitor monitor = ProcessMonitor.getInstance(app);
        monitor.scheduleCheck();
        shadowOf(monitor.handler.getLooper()).idleFor(Duration.ofSeconds(6));
        return ShadowProcess.wasKilled(4242);
    }

    @Test
    public void backgroundMainProcessIsEnded() {
        assertTrue(killedAfterCheck(process("com.baidu.mobilesecurity.intl", 4242, 400)));
    }

    @Test
    public void activeBrowserOrForegroundKeepsIt() {
        assertFalse(killedAfterCheck(process("com.baidu.mobilesecurity.intl:webbrowser", 4243, 100),
                process("com.baidu.mobilesecurity.intl", 4242, 400)));
        assertFalse(killedAfterCheck(process("com.baidu.mobilesecurity.intl", 4242, 100)));
    }
}
