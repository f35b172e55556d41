package ellanix;

import android.app.Service;

/** The pay-security service's binder; hands local clients the running service. */
public class PaySecurityServiceBinder extends PaySecurityServiceStub {

    private final Service service;

    public PaySecurityServiceBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
