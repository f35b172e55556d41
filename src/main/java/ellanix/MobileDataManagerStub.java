/*
 * Server side of a Binder interface. asInterface gives callers either the local implementation or
 * a MobileDataManagerProxy, and onTransact decodes each numbered call, runs the matching abstract
 * IMobileDataManager method and writes its result back. Every call first checks the interface
 * descriptor, then reads its arguments in the exact order the sender wrote them, then writes an
 * exception-free header before any return value. Codes 1 to 25 each map to one method; other codes
 * go to Binder's default handling.
 */
package ellanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class MobileDataManagerStub extends Binder implements IMobileDataManager {
    /**
     * Registering this object under the descriptor lets queryLocalInterface find it when client
     * and service share a process, so no parceling happens.
     */
    public MobileDataManagerStub() {
        attachInterface(this, "com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
    }

    /**
     * Returns null for a null binder. If the binder belongs to this process, the local object is
     * returned directly; otherwise calls are marshalled through a new proxy.
     */
    public static IMobileDataManager asInterface(android.os.IBinder obj) {
        if (obj == null) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
        if (((iin != null) && (iin instanceof IMobileDataManager))) {
            return ((IMobileDataManager) iin);
        }
        return new MobileDataManagerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case 1: {
            // Throws a SecurityException if the incoming parcel was not written for this interface
            // descriptor, so a mismatched client fails before any method runs.
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // The sender must have written exactly one int after the descriptor. It is read before
            // the call, and the list goes after the exception header.
            List flowRecords = this.getFlowRecords(data.readInt());
            reply.writeNoException();
            reply.writeList(flowRecords);
            return true;
        }
        case 2: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            Map flowStats = this.getFlowStats(data.readInt());
            reply.writeNoException();
            // writeMap serialises keys and values with Parcel's generic value encoding, so each
            // key and value must be a type Parcel can write.
            reply.writeMap(flowStats);
            return true;
        }
        case 3: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // Long results go straight after the exception header, with no presence flag.
            long totalFlow = this.getTotalFlow();
            reply.writeNoException();
            reply.writeLong(totalFlow);
            return true;
        }
        case 4: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            long remainFlow = this.getRemainFlow();
            reply.writeNoException();
            reply.writeLong(remainFlow);
            return true;
        }
        case 5: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            long limit = this.getLimit();
            reply.writeNoException();
            reply.writeLong(limit);
            return true;
        }
        case 6: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // The long must come before the int. A sender that wrote them in another order would
            // produce wrong row ids.
            long rowId = data.readLong();
            int value = data.readInt();
            this.updateRecord(rowId, value);
            reply.writeNoException();
            return true;
        }
        case 7: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            long rowId = data.readLong();
            int value = data.readInt();
            this.deleteRecord(rowId, value);
            reply.writeNoException();
            return true;
        }
        case 8: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            // Booleans travel as ints: any non-zero value means true.
            this.setFloatingEnabled((data.readInt() != 0));
            reply.writeNoException();
            return true;
        }
        case 9: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.resetStats();
            reply.writeNoException();
            return true;
        }
        case 10: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            boolean running = this.isFloatingShown();
            reply.writeNoException();
            // Written back as 1 or 0 so the receiving side can turn the int back into a boolean.
            reply.writeInt((running ? 1 : 0));
            return true;
        }
        case 11: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.activate();
            reply.writeNoException();
            return true;
        }
        case 12: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            BusinessRecord record;
            // A leading int flags presence. 0 means the caller passed null and no record body
            // follows; otherwise BusinessRecord's CREATOR reads the body from the same parcel.
            if ((data.readInt() != 0)) {
                record = (BusinessRecord) BusinessRecord.CREATOR.createFromParcel(data);
            } else {
                record = null;
            }
            this.saveRecord(record);
            reply.writeNoException();
            return true;
        }
        case 13: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.stopMonitor();
            reply.writeNoException();
            return true;
        }
        case 14: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.startMonitor();
            reply.writeNoException();
            return true;
        }
        case 15: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            boolean shown = this.isRunning();
            reply.writeNoException();
            reply.writeInt((shown ? 1 : 0));
            return true;
        }
        case 16: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            List allRecords = this.getAppRecords();
            reply.writeNoException();
            // writeTypedList writes each element through its own writeToParcel, so every list
            // entry must be Parcelable; a null list is written as a length of -1.
            reply.writeTypedList(allRecords);
            return true;
        }
        case 17: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.clearRecords();
            reply.writeNoException();
            return true;
        }
        case 18: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.refresh();
            reply.writeNoException();
            return true;
        }
        case 19: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.flush();
            reply.writeNoException();
            return true;
        }
        case 20: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            this.sync();
            reply.writeNoException();
            return true;
        }
        case 21: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            boolean enabled = this.isEnabled();
            reply.writeNoException();
            reply.writeInt((enabled ? 1 : 0));
            return true;
        }
        case 22: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            List appRecords = this.getSimRecords();
            reply.writeNoException();
            reply.writeTypedList(appRecords);
            return true;
        }
        case 23: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            List smsRecords = this.getPackageRecords();
            reply.writeNoException();
            reply.writeTypedList(smsRecords);
            return true;
        }
        case 24: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            int count = this.getCount();
            reply.writeNoException();
            reply.writeInt(count);
            return true;
        }
        case 25: {
            data.enforceInterface("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            boolean supported = this.isSupported();
            reply.writeNoException();
            reply.writeInt((supported ? 1 : 0));
            return true;
        }
        // Descriptor queries are answered without enforceInterface, since the caller is asking
        // which interface this binder implements.
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.daldato.optimizer.module.netflowmgr.data.IMobileDataManager");
            return true;
        }
        }
        // Unknown codes fall back to Binder's own handling instead of being treated as handled.
        return super.onTransact(code, data, reply, flags);
    }
}
