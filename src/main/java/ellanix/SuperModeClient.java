package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.List;

/**
 * Process-wide singleton that binds to a service in this app's own package and forwards requests
 * to it.
 */
public class SuperModeClient {
    private static volatile SuperModeClient instance;
    Context context;
    volatile ISuperService service;
    private volatile boolean bindRequested;

    /**
     * Keeps only the application context, so the singleton never holds an activity alive.
     */
    private SuperModeClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used; later
     * ones are ignored.
     */
    public static SuperModeClient getInstance(Context context) {
        if (instance == null) {
            synchronized (SuperModeClient.class) {
                if (instance == null) {
                    instance = new SuperModeClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Binds only when no service is connected yet and the action resolves to a service. Otherwise
     * it does nothing and service stays null.
     */
    private void bindSuperService() {
        if (this.service == null) {
            Intent intent = new Intent("com.daldato.optimizer.action.SUPERMODE");
            // Limiting the intent to this package means the bind can only reach a service declared
            // by this app.
            intent.setPackage(this.context.getPackageName());
            PackageManager packageManager = PackageManagerProvider.getPackageManager(this.context);
            if (packageManager != null) {
                List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
                if (queryIntentServices != null && queryIntentServices.size() != 0) {
                    if (this.context.bindService(intent, new SuperServiceConnection(this), 1)) {
                        this.bindRequested = true;
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread for up to about timeoutMs ms and returns quietly on timeout, so callers
     * must check service. For example, 10000 allows at most 100 polls. Connection callbacks arrive
     * on the main thread, so waiting there would never see a connection.
     */
    private void waitForConnected(long timeoutMs) {
        long waitedMs = 0;
        if (timeoutMs < 0) {
            throw new RuntimeException("method waitForConnected params < 0, timeoutMs = " + timeoutMs);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Cannot be invokded in UI thread");
        } else {
            this.bindRequested = false;
            bindSuperService();
            // Poll every 100 ms until the service is connected or the timeout elapses
            while (this.service == null && waitedMs < timeoutMs) {
                // Retries the bind each round until a bind request has been accepted.
                if (!this.bindRequested) {
                    bindSuperService();
                }
                SystemClock.sleep(100L);
                waitedMs += 100;
            }
        }
    }

    /**
     * Must be called off the main thread and may block for up to 10 s. Throws if still
     * unconnected.
     */
    public void sendRequest(int code, SuperModeCallback callback) throws RemoteException {
        waitForConnected(10000L);
        if (this.service == null) {
            throw new RemoteException();
        }
        this.service.execute(code, callback);
    }
}
