package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import java.util.List;

/**
 * Holds the application context for code that has none at hand, and posts work to the main
 * thread. The application sets the context once in its onCreate through setContext.
 */
public class AppContextHolder {
    private static Context appContext;
    private static Handler uiHandler;

    public static void setContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() { return getContext(); }
    public static Context get() { return getContext(); }

    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void post(Runnable task) {
        getUiHandler().post(task);
    }

    public static void postUi(Runnable task) { post(task); }

    public static void postDelayed(Runnable task, long delayMillis) {
        getUiHandler().postDelayed(task, delayMillis);
    }

    /**
     * Runs the task on a background thread.
     */
    public static void execute(Runnable task) {
        TaskExecutor.getInstance().executeBkg(task);
    }

    public static void showToast(int resId, int duration) {
        showToast(appContext.getText(resId), duration);
    }

    /**
     * Shows the toast on the main thread, whichever thread calls.
     */
    public static void showToast(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, duration).show();
                }
            });
        }
    }

    /**
     * Name of the current process, or null when the system does not list it.
     */
    public static String getProcessName() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
