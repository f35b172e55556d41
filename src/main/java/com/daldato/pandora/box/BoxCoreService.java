package com.daldato.pandora.box;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ellanix.PandoraBox;

/**
 * The plugin box's core service: it brings the box up, and on
 * "com.daldato.action.PANDORA.CORE.REFLASH" re-reads the plugins installed in it.
 */
public class BoxCoreService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PandoraBox.attach(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.daldato.action.PANDORA.CORE.REFLASH".equals(intent.getAction())) {
            PandoraBox.getInstance().refresh();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
