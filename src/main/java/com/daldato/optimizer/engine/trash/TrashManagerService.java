/*
 * Bound service that creates and starts one TrashManagerBinder in onCreate and returns that same
 * binder to every client in onBind. Start requests are not sticky.
 */
package com.daldato.optimizer.engine.trash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ellanix.TrashManagerBinder;

public class TrashManagerService extends Service
{
    private TrashManagerBinder trashManager;

    @Override
    public void onCreate() {
        super.onCreate();
        trashManager = new TrashManagerBinder(this);
        trashManager.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return trashManager;
    }
}
