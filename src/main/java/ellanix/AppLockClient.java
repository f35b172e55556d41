package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLockClient {

    /**
     * Application context.
     */
    Context context;

    /**
     * The AppLock Service, if it is bound.
     */
    IAppLockService service;

    /**
     * A atomic flag to indicate that is being bound.
     */
    AtomicBoolean binding = new AtomicBoolean(false);

    private String packageName;

    /**
     * Singleton
     */
    private static volatile AppLockClient sInstance = null;

    private AppLockClient(Context context) {
        this.context = context.getApplicationContext();
        this.packageName = context.getPackageName();
    }

    /**
     * Get a singleton instance.
     *
     * @param context any calling context
     * @return the singleton
     */
    public static AppLockClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppLockClient.class) {
                if (sInstance == null) {
                    sInstance = new AppLockClient(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Bind AppLock Service.
     */
    private void bindService() {
        if (service == null && !binding.get()) {
            binding.set(true);
            Intent intent = new Intent("com.daldato.optimizer.module.applocks.action.BIND_APPLOCK");
            intent.setPackage(packageName);

            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(
                    intent, 0);
            if (list == null || list.size() == 0) {
                binding.set(false);
            } else {
                AppLockConnection conn = new AppLockConnection(this);
                if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    binding.set(false);
                }
            }
        }
    }

    /**
     * Block current thread to wait service be connected.
     * 
     * Never call this method in UI thread.
     * 
     */
    public void waitForService() {
        waitForService(-1);
    }

    /**
     * Block current thread to wait service be connected.
     * 
     * Never call this method in UI thread.
     * 
     * @param millis
     *            timeout in milliseconds. If <code>millis</code> is 0, return immediately; If <code>millis</code> is less than 0, never timeout
     */
    public void waitForService(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Cannot be invoked in UI thread");
        }
        bindService();

        long time = 0;
        while (service == null && binding.get() && (millis < 0 || time < millis)) {
            bindService();
            SystemClock.sleep(100);
            time += 100;
        }
    }

    /**
     * Whether the application lock is enabled.
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        waitForService();
        if (service != null) {
            try {
                service.setEnabled(enabled);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Get if one package is to be locked.
     * 
     * @param packageName
     * @return
     */
    public boolean isLocked(String packageName) {
        waitForService();
        if (service != null) {
            try {
                return service.isLocked(packageName);
            } catch (RemoteException e) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get if one package is unlocked.
     * 
     * @param packageName
     * @return
     */
    public boolean isUnlocked(String packageName) {
        waitForService();
        if (service != null) {
            try {
                return service.isUnlocked(packageName);
            } catch (RemoteException e) {
            }
        }

        return false;
    }

    /**
     * Lock one package.
     * 
     * @param packageName
     * @return
     */
    public boolean lockPackage(String packageName) {
        waitForService();
        if (service != null) {
            try {
                return service.lockPackage(packageName);
            } catch (RemoteException e) {
            }
        }

        return false;
    }

    /**
     * Get if one package is locked.
     * 
     * @param packageName
     * @return
     */
    public boolean isPackageLocked(String packageName) {
        waitForService();
        if (service != null) {
            try {
                return service.isPackageLocked(packageName);
            } catch (RemoteException e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reset all locks.
     */
    public void resetLocks() {
        waitForService();
        if (service != null) {
            try {
                service.resetLocks();
            } catch (RemoteException e) {
            }
        }
    }
}
