package ellanix;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the ISuperService binder interface.
 */
public final class SuperServiceStub {
    static final String DESCRIPTOR = "ellanix.ISuperService";
    static final int TRANSACTION_EXECUTE = IBinder.FIRST_CALL_TRANSACTION;

    /** Null for a null binder, the object itself in this process, otherwise a proxy. */
    public static ISuperService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof ISuperService) {
            return (ISuperService) iin;
        }
        return new Proxy(obj);
    }

    private static class Proxy implements ISuperService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public void execute(int code, SuperModeCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                this.remote.transact(TRANSACTION_EXECUTE, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
