/*
 * Bound service that returns the single binder object created along with the service to every bind
 * request.
 */
package com.daldato.optimizer.module.paysecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ellanix.PaySecurityServiceStub;
import ellanix.PaySecurityServiceBinder;

public class PaySecurityService extends Service {
    private PaySecurityServiceStub binder = new PaySecurityServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
