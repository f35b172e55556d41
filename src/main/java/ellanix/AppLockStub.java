package ellanix;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IAppLockService. The service and its clients run in one process, so the
 * binder itself is the interface.
 */
public abstract class AppLockStub extends Binder implements IAppLockService {
    public static IAppLockService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (IAppLockService) binder.queryLocalInterface(IAppLockService.class.getName());
    }

    public AppLockStub() {
        attachInterface(this, IAppLockService.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
