package com.daldato.optimizer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import ellanix.ListResultListener;
import ellanix.PageScanner;
import ellanix.PerformanceResultCallback;
import ellanix.PerformanceScanTask;
import ellanix.TaskExecutor;

/**
 * Background performance scan: scans the running processes (PageScanner) and keeps the number
 * found and the status items for the home screen. Started by startOptimization, for instance after
 * a call or an SMS.
 */
public class PerformanceService extends Service
{
    public static final String ACTION_OPTIMIZE = "com.daldato.optimizer.action.PERFORMANCE_OPTIMIZE";
    private static final String EXTRA_TYPE = "extra.type";
    private static final String EXTRA_KEEP_RUNNING = "extra.keep_running";
    private static final String PREFS = "performance";

    private static Context appContext;

    private PageScanner scanner;
    private ListResultListener listener;

    /**
     * Starts a scan of the given type (1 after a call or SMS). Unless keepRunning, the service
     * stops once the scan is done.
     */
    public static void startOptimization(Context context, int type, boolean keepRunning)
    {
        Intent intent = new Intent(context, PerformanceService.class);
        intent.setAction(ACTION_OPTIMIZE);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_KEEP_RUNNING, keepRunning);
        try
        {
            context.startService(intent);
        }
        catch (IllegalStateException e)
        {
            // not allowed while the app is in the background; the next start scans again
        }
    }

    /** The application context while the service exists, else null. */
    public static Context getAppContext()
    {
        return appContext;
    }

    public static void setFlashScreenActive(Context context, boolean active)
    {
        prefs(context).edit().putBoolean("flash_screen_active", active).apply();
    }

    public static void setScanCount(PerformanceService service, int count)
    {
        prefs(service).edit().putInt("scan_count", count).apply();
    }

    /** Turns a status item of the home screen on or off. */
    public static void setStatus(PerformanceService service, int item, boolean on)
    {
        prefs(service).edit().putBoolean("status_" + item, on).apply();
    }

    public static void setScanResult(PerformanceService service, PageScanner scanner)
    {
        service.scanner = scanner;
    }

    public static PageScanner getScanner(PerformanceService service)
    {
        return service.scanner;
    }

    public static ListResultListener getListener(PerformanceService service)
    {
        return service.listener;
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        listener = new PerformanceResultCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId)
    {
        if (intent != null && ACTION_OPTIMIZE.equals(intent.getAction()))
        {
            prefs(this).edit().putInt("last_type", intent.getIntExtra(EXTRA_TYPE, 0)).apply();
            final boolean keepRunning = intent.getBooleanExtra(EXTRA_KEEP_RUNNING, false);
            TaskExecutor.getInstance().executeBkg(new Runnable()
            {
                @Override
                public void run()
                {
                    new PerformanceScanTask(PerformanceService.this).run();
                    if (!keepRunning)
                    {
                        stopSelf(startId);
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        appContext = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
