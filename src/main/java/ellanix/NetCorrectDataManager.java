/*
 * Binder interface with three remote calls about net-correct state. NetCorrectDataManagerProxy
 * sends them as transactions 1, 2 and 3, and NetCorrectDataManagerStub dispatches those codes to
 * an implementation.
 */
package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

public interface NetCorrectDataManager extends IInterface {
	
    abstract void setNetCorrectFlag(boolean set, int sim, int app) throws RemoteException;
    
    abstract void updateNetCorrect(int op, int used, int total, int type, int app) throws RemoteException;
    
    abstract boolean checkNetCorrect(int op, int cmd) throws RemoteException;
    
}
