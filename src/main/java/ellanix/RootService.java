package ellanix;

import android.os.IBinder;
import android.os.RemoteException;

/** What the app can do as root. */
public interface RootService {
    /** Bit 1 is set when root commands are granted. */
    int getPermissionFlags(int uid) throws RemoteException;

    /** A system service's binder, by name. */
    IBinder getService(String name) throws RemoteException;

    /** Runs a shell command as root; 0 when it succeeded, -1 otherwise. */
    int runCommand(int type, String command) throws RemoteException;
}
