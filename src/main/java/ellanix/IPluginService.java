/*
 * Declares the Binder interface used to bind and unbind plugin services, implemented by
 * PluginServiceProxy and PluginServiceStub.
 */
package ellanix;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPluginService extends IInterface {

    void unbindService(IPluginServiceConnection unbindConnection) throws RemoteException;

    boolean bindService(Intent intent, IPluginServiceConnection c, int flags) throws RemoteException;
}
