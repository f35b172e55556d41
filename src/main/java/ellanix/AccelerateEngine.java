package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops a list of apps (AppInfo2). When asked and the accessibility service can run, the apps are
 * force-stopped through their settings pages (AccessibilityKillManager); otherwise their background
 * processes are ended on the background executor (AppCacheManager).
 */
public class AccelerateEngine implements KillListener, ScanListener, Runnable {
    public static final String MODE_ACCESSIBILITY = "accessibility";
    public static final String MODE_KILL = "kill";

    private final Context context;
    private List apps;
    private AccelerateListener listener;
    private AccessibilityKillManager killManager;

    public AccelerateEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void accelerate(List apps, boolean useAccessibility, AccelerateListener listener) {
        this.apps = apps;
        this.listener = listener;
        if (useAccessibility) {
            List pkgs = new ArrayList();
            for (int i = 0; i < apps.size(); i++) {
                pkgs.add(((AppInfo2) apps.get(i)).packageName);
            }
            listener.onAccelerateStart(MODE_ACCESSIBILITY);
            this.killManager = new AccessibilityKillManager(this.context);
            if (this.killManager.start(pkgs, this)) {
                return;
            }
        }
        listener.onAccelerateStart(MODE_KILL);
        TaskExecutor.getInstance().executeBkg(this);
    }

    @Override
    public void run() {
        AppCacheManager.getInstance(this.context).clearApps(this.apps, this);
    }

    @Override
    public void onAppStart(String packageName) {
        this.listener.onAppAccelerating(packageName);
    }

    @Override
    public void onFinish(boolean finished) {
        this.listener.onAccelerateFinished(!finished);
    }

    @Override
    public void onKilled(String packageName) {
        this.listener.onAppAccelerated(packageName);
        // The manager leaves moving on to its listener: the next app, or the end of the run.
        this.killManager.scheduleNext();
    }

    @Override
    public void onProgress(long done, long total) {
        this.listener.onAccelerateProgress(done, total);
    }

    @Override
    public void onSkipped(String packageName) {
    }

    @Override
    public void onItemStart(String packageName) {
        this.listener.onAppAccelerating(packageName);
    }

    @Override
    public void onItemDone(String packageName) {
        this.listener.onAppAccelerated(packageName);
    }

    @Override
    public void onFinished(boolean success) {
        this.listener.onAccelerateFinished(!success);
    }

    @Override
    public void onError(String message) {
    }
}
