package com.daldato.optimizer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ellanix.AppContextHolder;
import ellanix.AppContextHolder2;
import ellanix.AppInitTask;
import ellanix.AppLateInit;
import ellanix.AppStartNoMediaTask;
import ellanix.BackendConfigInitTask;
import ellanix.BackgroundProcessKiller;
import ellanix.DeferredServicesInit;
import ellanix.InitConfigTask;
import ellanix.PeriodicRefreshTask;
import ellanix.TaskExecutor;

/**
 * The application. It makes the application context known to the shared holders, then starts the
 * app in the background: in the main process through AppLateInit, in any other process only the
 * watcher that ends that process once it is left in the background.
 */
public class OptimizerApp extends Application
{
    /** Key of the stored server config that holds the read interval. */
    private static final String CONFIG_KEY = "app_read_interval";
    /** Time between two refreshes of the recommendation data: 12 hours. */
    private static final long REFRESH_INTERVAL = 12L * 60L * 60L * 1000L;

    private String processName;
    private boolean mainProcess;
    private Handler handler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        AppContextHolder.setContext(this);
        AppContextHolder2.context = this;
        handler = new Handler(Looper.getMainLooper());
        processName = AppContextHolder.getProcessName();
        if (processName == null)
        {
            processName = getPackageName();
        }
        mainProcess = processName.equals(getPackageName());
        if (mainProcess)
        {
            TaskExecutor.getInstance().executeBkg(new AppLateInit(this));
        }
        else
        {
            startBackgroundTasks(this, false, null);
        }
    }

    /** Name of the process the application runs in. */
    public static String getProcessName(OptimizerApp app)
    {
        return app.processName;
    }

    /** The tag this process binds to the main service with: its process name. */
    public static String getProcessTag(OptimizerApp app)
    {
        return app.processName;
    }

    /** A process other than the main one has no use without the main service. */
    public static boolean shouldKillOnDisconnect(OptimizerApp app)
    {
        return !app.mainProcess;
    }

    public static String getConfigKey()
    {
        return CONFIG_KEY;
    }

    /** One-time setup of the main process: the backend config, then the stored config values. */
    public static void setupApplication(OptimizerApp app, Context context)
    {
        new BackendConfigInitTask(app).run();
        new InitConfigTask(app, context).run();
    }

    /**
     * Starts the background work. In the main process: the start service (APP_START), the deferred
     * services and the periodic refresh of the recommendation data; elsewhere the watcher that ends
     * the process once it is in the background. done, when given, runs after.
     */
    public static void startBackgroundTasks(final OptimizerApp app, boolean mainProcess, Runnable done)
    {
        if (mainProcess)
        {
            TaskExecutor.getInstance().executeBkg(new AppStartNoMediaTask(app));
            app.handler.post(new DeferredServicesInit(app));
            app.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    TaskExecutor.getInstance().executeBkg(new PeriodicRefreshTask(app));
                    app.handler.postDelayed(this, REFRESH_INTERVAL);
                }
            });
        }
        else
        {
            Thread killer = new Thread(new BackgroundProcessKiller(app), "BackgroundProcessKiller");
            killer.setDaemon(true);
            killer.start();
        }
        if (done != null)
        {
            done.run();
        }
    }

    /** The APP_START work of the start service: thread pools and the start report. */
    public static void onAppStart(Context context)
    {
        new AppInitTask((OptimizerApp) context.getApplicationContext()).run();
    }
}
