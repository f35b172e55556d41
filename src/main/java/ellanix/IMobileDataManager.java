package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of the traffic-counting engine (MobileDataManagerStub on the service side,
 * MobileDataManagerProxy across processes).
 */
public interface IMobileDataManager extends IInterface {
    List getFlowRecords(int slot) throws RemoteException;

    Map getFlowStats(int slot) throws RemoteException;

    long getTotalFlow() throws RemoteException;

    long getRemainFlow() throws RemoteException;

    long getLimit() throws RemoteException;

    void updateRecord(long value, int slot) throws RemoteException;

    void deleteRecord(long value, int slot) throws RemoteException;

    void setFloatingEnabled(boolean enable) throws RemoteException;

    void resetStats() throws RemoteException;

    boolean isFloatingShown() throws RemoteException;

    void activate() throws RemoteException;

    void saveRecord(BusinessRecord record) throws RemoteException;

    void stopMonitor() throws RemoteException;

    void startMonitor() throws RemoteException;

    boolean isRunning() throws RemoteException;

    List getAppRecords() throws RemoteException;

    void clearRecords() throws RemoteException;

    void refresh() throws RemoteException;

    void flush() throws RemoteException;

    void sync() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    List getSimRecords() throws RemoteException;

    List getPackageRecords() throws RemoteException;

    int getCount() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
