package ellanix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a memory clean pass to the user: told when the pass starts, of each app scanned,
 * cleaned or skipped, and when it ends. listener hears the result of the pass; callback is told
 * when the presenter is done with the current item, so the pass can move on.
 */
public abstract class AbstractCleanPresenter {

    /** What drives the pass: it moves on after onFinished and is let go with release. */
    public interface Callback {
        void onFinished();

        void release();
    }

    protected final Context context;
    protected BooleanCallback listener;
    protected Callback callback;
    /** The apps of the pass (AppInfo2). */
    protected List items = new ArrayList();
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public AbstractCleanPresenter(Context context) {
        this.context = context;
    }

    protected abstract void onStart();

    protected abstract void onItemScanning(AppInfo2 info);

    protected abstract void onItemClean(AppInfo2 info);

    protected abstract void onItemSkip(AppInfo2 info);

    protected abstract void onFinish(boolean success);

    public abstract void release();

    /** Ends the presentation: lets go of what release frees. */
    public void dismiss() {
        release();
    }
}
