package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Binder interface of the remote VPN service, as VpnServiceManager2 calls it.
 */
interface IVpnService extends IInterface {

    int getCompatibility() throws RemoteException;

    boolean queryEnabled(boolean block) throws RemoteException;

    boolean isVpnReady() throws RemoteException;

    boolean addItems(ArrayList datas, boolean notify) throws RemoteException;

    boolean removeItems(ArrayList datas, boolean notify) throws RemoteException;

    boolean updateItems(ArrayList datas, boolean notify) throws RemoteException;

    boolean removeAll(ArrayList datas) throws RemoteException;

    boolean addAll(ArrayList datas) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isAllowedById(long pkgId) throws RemoteException;

    boolean isStarted(boolean block) throws RemoteException;

    boolean isEstablished() throws RemoteException;

    void disconnect(boolean block) throws RemoteException;

    void reconnect(boolean block) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    int switchState(boolean on) throws RemoteException;
}
