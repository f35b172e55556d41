package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Force-stops a list of apps (AppInfo2) through the accessibility service (AccessibilityKillManager)
 * and reports to a ScanListener. When the caller is not ready or the run can't start, the apps'
 * processes are killed directly instead (ProcessCleanThread).
 */
public class AccessibilityKillTask implements KillListener {
    private final Context context;
    private final AccessibilityKillManager killManager;
    private ScanListener listener;

    public AccessibilityKillTask(Context context) {
        this.context = context.getApplicationContext();
        this.killManager = new AccessibilityKillManager(context);
    }

    public void scan(List items, boolean ready, ScanListener listener) {
        this.listener = listener;
        List pkgs = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            pkgs.add(((AppInfo2) items.get(i)).packageName);
        }
        if (!ready || !this.killManager.start(pkgs, this)) {
            this.listener = null;
            TaskExecutor.getInstance().executeBkg(new ProcessCleanThread(this.context, items, listener));
        }
    }

    public void stop() {
        if (this.listener != null) {
            this.listener = null;
            this.killManager.stop();
        }
    }

    @Override
    public void onAppStart(String packageName) {
        if (this.listener != null) {
            this.listener.onItemStart(packageName);
        }
    }

    @Override
    public void onFinish(boolean finished) {
        ScanListener l = this.listener;
        this.listener = null;
        if (l != null) {
            l.onFinished(finished);
        }
    }

    @Override
    public void onKilled(String packageName) {
        if (this.listener != null) {
            this.listener.onItemDone(packageName);
        }
        this.killManager.scheduleNext();
    }

    @Override
    public void onProgress(long done, long total) {
        if (this.listener != null) {
            this.listener.onProgress(done, total);
        }
    }

    @Override
    public void onSkipped(String packageName) {
    }
}
