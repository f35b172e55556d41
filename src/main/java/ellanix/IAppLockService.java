package ellanix;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls the app lock service answers over its binder.
 */
public interface IAppLockService extends IInterface {
    void setEnabled(boolean enabled) throws RemoteException;

    boolean isLocked(String packageName) throws RemoteException;

    boolean isUnlocked(String packageName) throws RemoteException;

    boolean isLockedPackage(String packageName) throws RemoteException;

    boolean lockPackage(String packageName) throws RemoteException;

    boolean isPackageLocked(String packageName) throws RemoteException;

    void resetLocks() throws RemoteException;
}
