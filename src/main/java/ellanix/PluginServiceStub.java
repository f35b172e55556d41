/*
 * Receives plugin service calls over Binder. Subclasses implement bindService and unbindService,
 * and onTransact decodes incoming parcels into those calls. asInterface returns the local object
 * for a same-process binder and wraps any other binder in PluginServiceProxy. Connection binders
 * arriving in a call pass through PluginServiceConnectionStub.asInterface, so callbacks reach the
 * caller either directly or through a proxy.
 */
package ellanix;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PluginServiceStub extends Binder implements IPluginService {

    /**
     * Construct the stub and attach it to the interface.
     */
    public PluginServiceStub() {
        // Attaching the descriptor is what lets asInterface find this object locally.
        attachInterface(this, "com.daldato.optimizer.pluginv2.host.IPluginService");
    }

    /**
     * Cast an IBinder object into an com.daldato.optimizer.pluginv2.host.IPluginService interface,
     * generating a proxy if needed.
     */
    public static IPluginService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.daldato.optimizer.pluginv2.host.IPluginService");
        if (((iin != null) && (iin instanceof IPluginService))) {
            return ((IPluginService) iin);
        }
        return new PluginServiceProxy(binder);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes must match PluginServiceProxy: 1 binds and 2 unbinds, while unknown codes fall
        // through to Binder's default handling.
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.daldato.optimizer.pluginv2.host.IPluginService");
                return true;
            }
            case 1: {
                // Rejects parcels whose interface token is not this descriptor.
                data.enforceInterface("com.daldato.optimizer.pluginv2.host.IPluginService");
                Intent _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = Intent.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                IPluginServiceConnection _arg1;
                // A null binder gives a null connection, because asInterface returns null for null
                // input.
                _arg1 = PluginServiceConnectionStub.asInterface(data.readStrongBinder());
                int _arg2;
                _arg2 = data.readInt();
                boolean _result = this.bindService(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // The boolean crosses as an int after the no-exception marker, in the order the
                // proxy reads it.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 2: {
                data.enforceInterface("com.daldato.optimizer.pluginv2.host.IPluginService");
                IPluginServiceConnection _arg0;
                _arg0 = PluginServiceConnectionStub.asInterface(data.readStrongBinder());
                this.unbindService(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
