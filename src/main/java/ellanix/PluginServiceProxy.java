/*
 * Forwards plugin service calls to a binder in another process. Each method writes its arguments
 * into a Parcel and sends transaction 1 for bindService or 2 for unbindService. It then rethrows
 * any remote exception and recycles both parcels.
 */
package ellanix;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PluginServiceProxy implements IPluginService {

    private IBinder remote;

    /**
     * Constructs the proxy and attaches it to the remote binder object.
     */
    PluginServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean bindService(Intent service, IPluginServiceConnection c, int flags) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.pluginv2.host.IPluginService");
            // An Intent is written after a 1, or replaced by a lone 0 when null, matching how
            // PluginServiceStub reads it.
            if (service != null) {
                data.writeInt(1);
                service.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The connection crosses as its binder so the remote side can call back through it;
            // null stays null.
            data.writeStrongBinder((c != null) ? (c.asBinder()) : null);
            data.writeInt(flags);
            // Flags 0 makes this a two-way call that waits for the reply holding the result.
            remote.transact(1, data, reply, 0);
            reply.readException();
            // The stub writes 1 for true and 0 for false after the no-exception marker.
            return 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unbindService(IPluginServiceConnection unbindConnection) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.pluginv2.host.IPluginService");
            // Only the connection binder is sent: no Intent and no flags.
            data.writeStrongBinder((unbindConnection != null) ? (unbindConnection.asBinder()) : null);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
