/*
 * Server side of the net-correct binder interface. The constructor registers this object under the
 * interface descriptor, so asInterface returns it directly to callers in the same process and
 * wraps other binders in a proxy. onTransact checks the token and reads the arguments in the order
 * the proxy wrote them, then calls the abstract methods a subclass provides.
 */
package ellanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NetCorrectDataManagerStub extends Binder implements NetCorrectDataManager {
    
	public NetCorrectDataManagerStub() {
        attachInterface(this, "com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
    }
	
    /**
     * A null binder gives null. A local binder registered with this descriptor is returned as is,
     * and any other binder is wrapped in a new proxy.
     */
    public static NetCorrectDataManager asInterface(IBinder binder) {
        NetCorrectDataManager result;
        if(binder == null) {
            result = null;
        } else {
            IInterface iface = binder.queryLocalInterface("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
            if(iface != null && (iface instanceof NetCorrectDataManager))
            	result = (NetCorrectDataManager)iface;
            else
            	result = new NetCorrectDataManagerProxy(binder);
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
    	switch(code) {
	        // This code is answered with the descriptor string itself.
	        case 1598968902: 
	        	reply.writeString("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
	        	break;
	        default:
	        	// Unknown codes go to Binder.onTransact, and its result becomes the return value.
	        	result = super.onTransact(code, data, reply, flags);
	        	break;
	
	        case 1:
	        	// Rejects a parcel whose leading token is not this descriptor before any argument
	        	// is read.
	        	data.enforceInterface("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
                boolean set;
	            if(data.readInt() != 0)
	                set = true;
	            else
	                set = false;
	            // Java evaluates arguments left to right, so the reads follow the proxy's write
	            // order: set, sim, app.
	            setNetCorrectFlag(set, data.readInt(), data.readInt());
	            reply.writeNoException();
	            break;
	
	        case 2:
	        	data.enforceInterface("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
	        	// Arguments are read in call order: op, used, total, type, app, the same order the
	        	// proxy writes them.
	        	updateNetCorrect(data.readInt(), data.readInt(), 
                        data.readInt(), data.readInt(), data.readInt());
	            reply.writeNoException();
	            break;
	
	        case 3:
	        	data.enforceInterface("com.daldato.optimizer.module.netflowmgr.netcorrect.manager.INetCorrectDataManager");
	            boolean checked = checkNetCorrect(data.readInt(), data.readInt());
	            reply.writeNoException();
	            // The result follows the no-exception header, in the order the proxy reads them.
	            reply.writeInt(checked ? 1 : 0);
	            break;
    	}
    	return result;
    }
    
}
