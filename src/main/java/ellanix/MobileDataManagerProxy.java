/*
 * Turns each interface call into a synchronous binder transaction. Every method writes the
 * interface token and then its arguments into a fresh request Parcel. It calls transact with its
 * own code from 1 to 25 and flags 0, rethrows any remote exception through readException, then
 * reads the result from the reply. Both Parcels are taken from the pool per call and recycled in
 * finally, even when transact or readException throws. The receiving side must use the same codes,
 * token and field order, so any change here must be matched there.
 */
package ellanix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

class MobileDataManagerProxy implements IMobileDataManager {
    /**
     * Remote object that all transactions go through; asBinder exposes it so the client can test
     * isBinderAlive before reuse.
     */
    private IBinder binder;

    MobileDataManagerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public List getFlowRecords(int slot) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The receiver checks this descriptor before reading arguments, so the token must
            // equal the one the receiving side enforces.
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            data.writeInt(slot);
            // Flags 0 make this a blocking two-way call: the thread waits until the reply Parcel
            // is filled.
            this.binder.transact(1, data, reply, 0);
            // The reply begins with an exception header. Reading it first rethrows a remote
            // failure here and positions the Parcel at the payload; skipping it would misread the
            // result.
            reply.readException();
            // The class's loader lets elements of app-defined types be rebuilt; on the local side
            // this list holds the four Long values in fixed order.
            return reply.readArrayList(getClass().getClassLoader());
        } finally {
            // Recycling in finally returns both Parcels to the pool on every path, including
            // thrown exceptions.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public Map getFlowStats(int slot) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            data.writeInt(slot);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            // Read with the same loader as the list above, so map values of app-defined types can
            // be unmarshalled.
            return reply.readHashMap(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getTotalFlow() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            // The result is a single long written after the exception header.
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getRemainFlow() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(4, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getLimit() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // Code 5 carries no arguments beyond the token; the reply holds one long.
            this.binder.transact(5, data, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void updateRecord(long value, int slot) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // The long is written before the int, and the receiver must read them in that order.
            data.writeLong(value);
            data.writeInt(slot);
            this.binder.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void deleteRecord(long value, int slot) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // Same layout as updateRecord, a long then an int, under a different code.
            data.writeLong(value);
            data.writeInt(slot);
            this.binder.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setFloatingEnabled(boolean enable) throws RemoteException {
        int i = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            if (enable) {
                i = 1;
            }
            // The boolean goes over as an int: true writes 1, false writes 0.
            data.writeInt(i);
            this.binder.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void resetStats() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // No arguments and nothing read after the exception header.
            this.binder.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isFloatingShown() throws RemoteException {
        boolean _result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(10, data, reply, 0);
            reply.readException();
            // Any nonzero int reads as true, so a reply of 1 or -1 both give true.
            if (reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void activate() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void saveRecord(BusinessRecord record) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // A leading 1 followed by the record's fields, or a lone 0 for null. The receiver
            // reads the int first to know whether a record follows.
            if (record != null) {
                data.writeInt(1);
                record.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 12; the reply carries only the exception header.
            this.binder.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopMonitor() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // Codes 13 and 14 are sent without arguments; the proxy reads nothing beyond the
            // exception header.
            this.binder.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void startMonitor() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isRunning() throws RemoteException {
        boolean _result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(15, data, reply, 0);
            reply.readException();
            // Same int-to-boolean rule as isFloatingShown: nonzero means true.
            if (reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List getAppRecords() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(16, data, reply, 0);
            reply.readException();
            // Builds a new list of BusinessRecord through its CREATOR, so the reply must have been
            // written as a typed list of that class.
            return reply.createTypedArrayList(BusinessRecord.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearRecords() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // Codes 17 to 20 are argument-free transactions that differ only in their code.
            this.binder.transact(17, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void refresh() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(18, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void flush() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(19, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void sync() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(20, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        boolean _result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(21, data, reply, 0);
            reply.readException();
            // Nonzero int means true, the same rule as the other boolean results.
            if (reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List getSimRecords() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(22, data, reply, 0);
            reply.readException();
            // Elements are rebuilt as TrafficRecord2 through its CREATOR, so the sender must write
            // that type as a typed list.
            return reply.createTypedArrayList(TrafficRecord2.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List getPackageRecords() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(23, data, reply, 0);
            reply.readException();
            // Elements are rebuilt as BytesSnapshot, so the sender's typed list must hold that
            // class.
            return reply.createTypedArrayList(BytesSnapshot.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(24, data, reply, 0);
            reply.readException();
            // Returns the int as sent; the client maps a failed call to -1 on its own side.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        boolean _result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.binder.transact(25, data, reply, 0);
            reply.readException();
            // Nonzero int means true; the client falls back to local configuration only when this
            // call throws.
            if (reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
