package ellanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The application starts its work on TaskExecutor's pools, which live for the whole run. Before
 * each test this lets the last test's start work finish and drops what it posted, so that none of
 * it reaches the next test's application.
 */
public class AppStartSettles implements TestEnvironmentLifecyclePlugin
{
    @Override
    public void onSetupApplicationState()
    {
        awaitPools();
        ShadowPausedLooper.resetLoopers();
    }

    /** Runs this test's application start to its end, then forgets the services it started. */
    public static void settle()
    {
        for (int i = 0; i < 5; i++)
        {
            awaitPools();
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    private static void awaitPools()
    {
        long end = System.currentTimeMillis() + 10000;
        try
        {
            while (System.currentTimeMillis() < end && (busy("uiPool") || busy("bkgPool")))
            {
                Thread.sleep(20);
            }
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    private static boolean busy(String name) throws Exception
    {
        Field field = TaskExecutor.class.getDeclaredField(name);
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(TaskExecutor.getInstance());
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /**
     * Waits (at most ten seconds) until no thread runs the given task class, so that a task a
     * test started on its own thread ends before the environment is reset for the next test.
     */
    public static void awaitThreads(String taskClass)
    {
        long end = System.currentTimeMillis() + 10000;
        try
        {
            while (System.currentTimeMillis() < end && running(taskClass))
            {
                Thread.sleep(20);
            }
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    private static boolean running(String taskClass)
    {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for (StackTraceElement frame : stack)
            {
                if (frame.getClassName().equals(taskClass))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
