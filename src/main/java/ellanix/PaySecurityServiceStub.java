package ellanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder base of the pay-security service: clients in this process reach the service through it. */
public abstract class PaySecurityServiceStub extends Binder implements IInterface {

    public static final String DESCRIPTOR = "ellanix.PaySecurityService";

    protected PaySecurityServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
