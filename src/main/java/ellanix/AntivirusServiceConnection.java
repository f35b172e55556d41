/*
 * Receives binding callbacks for the client. On connect it registers the client's death recipient
 * and publishes the service proxy; on disconnect it unbinds and clears the proxy.
 */
package ellanix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class AntivirusServiceConnection
    implements ServiceConnection
{
    final AntivirusManagerClient manager;

    AntivirusServiceConnection(AntivirusManagerClient manager)
    {
        this.manager = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // This must run before service is cleared, because unbindService only unbinds while
        // service is non-null.
        this.manager.unbindService();
        this.manager.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // A second connect while a proxy is set is ignored, apart from clearing the pending flag.
        if(manager.service == null) {
            try
            {
                service.linkToDeath(manager.deathRecipient, 0);
            }
            catch (RemoteException e)
            {
            }
            this.manager.service = AntivirusServiceStub.asInterface(service);
        }
        this.manager.bindingInProgress.set(false);
    }
}
