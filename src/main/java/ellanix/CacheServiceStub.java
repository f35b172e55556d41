package ellanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the Wi-Fi check service. The service runs in this process (see ServiceLocator), so
 * a client gets the service object itself through queryLocalInterface.
 */
public abstract class CacheServiceStub extends Binder implements CacheServiceInterface {
    static final String DESCRIPTOR = "ellanix.CacheServiceInterface";

    public CacheServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static CacheServiceInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof CacheServiceInterface ? (CacheServiceInterface) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
