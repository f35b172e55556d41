/*
 * Binds this process to the remote service. On connection it wraps the binder and registers it
 * with ServiceClientManager under this process's tag and pid. When the connection is lost, or
 * registration throws RemoteException, it marks the service lost and kills its own process if the
 * app says it should.
 */
package ellanix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.optimizer.OptimizerApp;

public class OptimizerServiceConnection implements ServiceConnection {
    final OptimizerApp app;

    public OptimizerServiceConnection(OptimizerApp app) {
        this.app = app;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceClientManager.getInstance().onServiceLost();
        if (OptimizerApp.shouldKillOnDisconnect(app)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface turns the raw IBinder into the RemoteService interface that the bind call
        // needs.
        RemoteService binder = RemoteServiceStub.asInterface(service);
        try {
            ServiceClientManager.getInstance().bind(binder, OptimizerApp.getProcessTag(app), android.os.Process.myPid());
        } catch (RemoteException e) {
            e.printStackTrace();
            ServiceClientManager.getInstance().onServiceLost();
            if (OptimizerApp.shouldKillOnDisconnect(app)) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
