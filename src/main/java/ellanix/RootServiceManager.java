package ellanix;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Hands out the root service while su grants root (DeviceChecker), else null.
 */
public class RootServiceManager {
    private static IBinder.DeathRecipient deathRecipient;

    private static final RootService SERVICE = new RootService() {
        @Override
        public int getPermissionFlags(int uid) throws RemoteException {
            return DeviceChecker.isSupported() ? 1 : 0;
        }

        @Override
        public IBinder getService(String name) throws RemoteException {
            try {
                return (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, name);
            } catch (Exception e) {
                throw new RemoteException(e.toString());
            }
        }

        @Override
        public int runCommand(int type, String command) throws RemoteException {
            return DeviceChecker.runAsRoot(command) ? 0 : -1;
        }
    };

    public static RootService getService() {
        return DeviceChecker.isSupported() ? SERVICE : null;
    }

    public static void setDeathRecipient(IBinder.DeathRecipient recipient) {
        deathRecipient = recipient;
    }
}
