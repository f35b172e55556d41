/*
 * Process-wide singleton, built on the application context, that starts the uninstall activity in
 * a new task and lets the result come back through a shared flag and an optional CountDownLatch. A
 * waiting thread installs the latch with setLatch; setFinished then records the result and
 * releases that waiter.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.preventuninstall.UninstallActivity;

import java.util.concurrent.CountDownLatch;

public class PreventUninstallManager {
    private static volatile PreventUninstallManager sInstance;
    private Context mContext;
    public boolean mFinished = false;
    private CountDownLatch mLatch;

    private PreventUninstallManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static PreventUninstallManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreventUninstallManager.class) {
                if (sInstance == null) {
                    sInstance = new PreventUninstallManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setLatch(CountDownLatch countDownLatch) {
        mLatch = countDownLatch;
    }

    public void launchUninstallActivity() {
        Intent launcher = new Intent(mContext, UninstallActivity.class);
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityLauncher.startActivity(mContext, launcher);
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
        if (mLatch != null) {
            mLatch.countDown();
            // Besides releasing await() callers through countDown, this wakes one thread blocked
            // in wait() on the latch's monitor.
            synchronized (mLatch) {
                mLatch.notify();
            }
        }
    }
}
