/*
 * Receives service-connection calls over Binder. Subclasses implement onServiceConnected, and
 * onTransact unpacks incoming parcels into it. asInterface returns the local object for a binder
 * in this process and wraps any other binder in PluginServiceConnectionProxy.
 */
package ellanix;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PluginServiceConnectionStub extends Binder implements IPluginServiceConnection {

    /**
     * Construct the stub and attach it to the interface.
     */
    public PluginServiceConnectionStub() {
        // Attaching the descriptor lets queryLocalInterface on this binder return this object to
        // same-process callers.
        attachInterface(this, "com.daldato.optimizer.pluginv2.host.IPluginServiceConnection");
    }

    /**
     * Cast an IBinder object into an com.daldato.optimizer.pluginv2.host.IPluginServiceConnection interface,
     * generating a proxy if needed.
     */
    public static IPluginServiceConnection asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.daldato.optimizer.pluginv2.host.IPluginServiceConnection");
        // A same-process binder is used directly, so no parceling happens.
        if (((iin != null) && (iin instanceof IPluginServiceConnection))) {
            return ((IPluginServiceConnection) iin);
        }
        return new PluginServiceConnectionProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // INTERFACE_TRANSACTION answers descriptor queries, code 1 is onServiceConnected, and any
        // other code goes to Binder's default handling.
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.daldato.optimizer.pluginv2.host.IPluginServiceConnection");
                return true;
            }
            case 1: {
                // Throws if the parcel's interface token differs, rejecting parcels written for
                // another interface.
                data.enforceInterface("com.daldato.optimizer.pluginv2.host.IPluginServiceConnection");
                ComponentName _arg0;
                // Reads fields in exactly the order the proxy writes them; a zero flag means a
                // null component name.
                if ((0 != data.readInt())) {
                    _arg0 = ComponentName.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                IBinder _arg1;
                _arg1 = data.readStrongBinder();
                this.onServiceConnected(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
