package ellanix;

import android.app.Dialog;
import android.content.Context;

import com.daldato.optimizer.module.accelerate.util.BgAccInterfaceActivity;

import java.util.List;

/**
 * A guide pass over one package in the background: no dialog and no accessibility guide; the
 * callback hears when the pass has reported.
 */
public class BgAccGuideTask extends SingleItemProvider {
    private final Context context;
    private final CompletionCallback callback;
    private final String packageName;

    public BgAccGuideTask(BgAccInterfaceActivity activity, CompletionCallback callback, String packageName) {
        this.context = activity.getApplicationContext();
        this.callback = callback;
        this.packageName = packageName;
    }

    @Override
    public AppInfo2 createItem() {
        if (!PackageHelper.isInstalled(this.context, this.packageName)) {
            return null;
        }
        AppInfo2 app = new AppInfo2();
        app.packageName = this.packageName;
        app.label = PackageHelper.getAppName(this.context, this.packageName);
        app.checked = true;
        return app;
    }

    @Override
    public void checkState(int mode, StateCallback callback) {
        callback.onStart();
    }

    @Override
    public int filterItems(List items) {
        return 0;
    }

    @Override
    public Dialog buildDialog(List items, int totalRestarts, StateCallback callback) {
        return null;
    }

    @Override
    public boolean isStateAvailable(int state) {
        return false;
    }

    @Override
    public void prepareState(int mode, StateCallback callback) {
        callback.onStart();
    }

    @Override
    public void reportStats(int mode, List items, int doneCount, int totalRestarts, int releasedMemory) {
        StatsReporter.getInstance(this.context).reportEvent("superacc", "bg_acc", Integer.valueOf(doneCount));
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
