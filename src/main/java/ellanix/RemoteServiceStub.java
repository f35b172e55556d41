package ellanix;

import android.os.IBinder;
import android.os.IInterface;

class RemoteServiceStub {
    static final String DESCRIPTOR = "ellanix.RemoteService";

    /**
     * null gives null, a local object of this type is returned as is, anything else is wrapped.
     */
    static RemoteService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteService) {
            return (RemoteService) local;
        }
        return new RemoteService() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
