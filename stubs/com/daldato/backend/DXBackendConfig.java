// Stand-in for the backend SDK's process-wide configuration: keeps the context, process name and state it is given.
package com.daldato.backend;

import android.content.Context;

public class DXBackendConfig {
    private static Context context;
    private static String processName;
    private static boolean prepared;
    private static boolean active;

    public static synchronized void init(Context ctx, String process) {
        context = ctx.getApplicationContext();
        processName = process;
    }

    /** Marks the configuration ready; needs init() first. */
    public static synchronized void prepare() {
        prepared = context != null;
    }

    public static synchronized void setActive(boolean isActive) {
        active = isActive && prepared;
    }
}
