package ellanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder base of the antivirus scan service. The service runs in this app, so a client gets the
 * service object itself through queryLocalInterface.
 */
public abstract class AntivirusServiceStub extends Binder implements AntivirusService {
    static final String DESCRIPTOR = "ellanix.AntivirusService";

    public AntivirusServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The service behind the binder, or null when it is no antivirus service binder. */
    public static AntivirusService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof AntivirusService ? (AntivirusService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
