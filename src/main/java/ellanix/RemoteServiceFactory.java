package ellanix;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Turns the remote VPN service's binder into an IVpnService: the binder's own object when it
 * lives in this process, otherwise a proxy that sends each call as a transaction.
 */
class RemoteServiceFactory {
    static final String DESCRIPTOR = "ellanix.IVpnService";

    static IVpnService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IVpnService) {
            return (IVpnService) local;
        }
        return new Proxy(binder);
    }

    /** Transaction codes follow the order of IVpnService's methods. */
    private static class Proxy implements IVpnService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return remote;
        }

        /** Sends the call; args are Boolean, Integer, Long or ArrayList. Returns the reply's int. */
        private int call(int index, Object... args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                for (Object arg : args) {
                    if (arg instanceof Boolean) {
                        data.writeInt(((Boolean) arg).booleanValue() ? 1 : 0);
                    } else if (arg instanceof Integer) {
                        data.writeInt(((Integer) arg).intValue());
                    } else if (arg instanceof Long) {
                        data.writeLong(((Long) arg).longValue());
                    } else {
                        data.writeList((ArrayList) arg);
                    }
                }
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                reply.readException();
                return reply.dataAvail() > 0 ? reply.readInt() : 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public int getCompatibility() throws RemoteException {
            return call(0);
        }

        public boolean queryEnabled(boolean block) throws RemoteException {
            return call(1, block) != 0;
        }

        public boolean isVpnReady() throws RemoteException {
            return call(2) != 0;
        }

        public boolean addItems(ArrayList datas, boolean notify) throws RemoteException {
            return call(3, datas, notify) != 0;
        }

        public boolean removeItems(ArrayList datas, boolean notify) throws RemoteException {
            return call(4, datas, notify) != 0;
        }

        public boolean updateItems(ArrayList datas, boolean notify) throws RemoteException {
            return call(5, datas, notify) != 0;
        }

        public boolean removeAll(ArrayList datas) throws RemoteException {
            return call(6, datas) != 0;
        }

        public boolean addAll(ArrayList datas) throws RemoteException {
            return call(7, datas) != 0;
        }

        public boolean isConnected() throws RemoteException {
            return call(8) != 0;
        }

        public boolean isRunning() throws RemoteException {
            return call(9) != 0;
        }

        public boolean isAllowedById(long pkgId) throws RemoteException {
            return call(10, pkgId) != 0;
        }

        public boolean isStarted(boolean block) throws RemoteException {
            return call(11, block) != 0;
        }

        public boolean isEstablished() throws RemoteException {
            return call(12) != 0;
        }

        public void disconnect(boolean block) throws RemoteException {
            call(13, block);
        }

        public void reconnect(boolean block) throws RemoteException {
            call(14, block);
        }

        public void setMode(int mode) throws RemoteException {
            call(15, mode);
        }

        public int switchState(boolean on) throws RemoteException {
            return call(16, on);
        }
    }
}
