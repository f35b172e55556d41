package com.daldato.backend;

import android.content.Context;

/**
 * Start-up state of the app's background work: which process it runs in, whether its config is
 * prepared, and whether background work is active (off while the application sets up, on once
 * the deferred services are running).
 */
public class DXBackendConfig {
    private static Context context;
    private static String processName;
    private static volatile boolean prepared;
    private static volatile boolean active;

    public static synchronized void init(Context ctx, String process) {
        context = ctx.getApplicationContext();
        processName = process;
    }

    /** The config is ready once init has named the process. */
    public static synchronized void prepare() {
        prepared = context != null && processName != null;
    }

    public static void setActive(boolean isActive) {
        active = isActive && prepared;
    }
}
