/*
 * Client side of the net-correct binder interface. Each method writes the interface token and its
 * int arguments into a parcel, makes a blocking transact call with the method's code, and rethrows
 * any exception reported in the reply.
 */
package ellanix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NetCorrectDataManagerProxy implements NetCorrectDataManager {

    private IBinder remote;

    NetCorrectDataManagerProxy(IBinder b) {
        remote = b;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void setNetCorrectFlag(boolean set, int sim, int app) throws RemoteException {
        // Both parcels come from the pool and are recycled in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
            // The boolean travels as 1 or 0, and the stub reads any nonzero value as true.
            data.writeInt(set ? 1 : 0);
            data.writeInt(sim);
            data.writeInt(app);
            // Flag 0 makes the call wait for the reply. readException then throws the exception
            // the remote side reported, if there was one.
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void updateNetCorrect(int op, int used, int total, int type, 
    		int app) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
            data.writeInt(op);
            data.writeInt(used);
            data.writeInt(total);
            data.writeInt(type);
            data.writeInt(app);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean checkNetCorrect(int sim, int types) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
            data.writeInt(sim);
            data.writeInt(types);
            remote.transact(3, data, reply, 0);
            reply.readException();
            // The stub writes 1 or 0 after writeNoException, so the result is read only after
            // readException has returned.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    
}
