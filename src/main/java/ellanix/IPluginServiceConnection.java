/*
 * Declares the callback through which a plugin service binding delivers the connected component
 * name and binder.
 */
package ellanix;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPluginServiceConnection extends IInterface {

    void onServiceConnected(ComponentName name, IBinder service) throws RemoteException;

}
