/*
 * Forwards onServiceConnected over Binder to a connection object that lives in another process.
 */
package ellanix;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PluginServiceConnectionProxy implements IPluginServiceConnection {

    private IBinder remote;

    /**
     * Constructs the proxy and attaches it to the remote binder object.
     */
    PluginServiceConnectionProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) throws RemoteException {
        // The layout must match PluginServiceConnectionStub's transaction 1: interface token, a 1
        // or 0 presence flag, the ComponentName when present, then the service binder.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.pluginv2.host.IPluginServiceConnection");
            if (className != null) {
                data.writeInt(1);
                className.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(service);
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the stub wrote into the reply; the finally block recycles
            // both parcels even when it throws.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
