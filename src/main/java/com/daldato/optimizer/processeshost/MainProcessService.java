/*
 * Bound service for the main process: onBind hands every client the same
 * MainProcessServiceBinderImpl built around this instance, and onCreate captures the Application
 * context and starts a BackgroundTaskThread. The static accessors let other code read that context
 * or trigger setup of the download manager with a task limit of 2.
 */
package com.daldato.optimizer.processeshost;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ellanix.BackgroundTaskThread;
import ellanix.DownloadManager;
import ellanix.MainProcessServiceBinder;
import ellanix.MainProcessServiceBinderImpl;

public class MainProcessService extends Service {

    private Context appContext;

    private final MainProcessServiceBinder binder = new MainProcessServiceBinderImpl(this);

    public static Context getAppContext(MainProcessService instance) {
        return instance.appContext;
    }

    /**
     * The passed context is not stored; setup uses the appContext field set in onCreate, so
     * onCreate must have run first.
     */
    public static void setAppContext(MainProcessService instance, Context appContext) {
        instance.initProvider(appContext);
    }

    private void startDownloaderProvider() {
        DownloadManager downloader = DownloadManager.getInstance(appContext, "com.baidu.mobilesecurity.intl.apkdownloader.provider");
        downloader.setMaxTask(2);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplication();

        Thread t = new BackgroundTaskThread(this, "Thread#TaskInBackground");
        t.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        return ret;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void initProvider(Context ctx) {
        startDownloaderProvider();
    }

}
