/*
 * Holds one client binding to a plugin service: the owning host, the target service record and the
 * client's binder.
 */
package ellanix;

import android.os.IBinder;

class ClientRecord {
    final PluginServiceHost host;

    public ServiceRecord service;
    public IBinder binder;

    public ClientRecord(PluginServiceHost host, ServiceRecord record, IBinder binder) {
        this.host = host;
        this.service = record;
        this.binder = binder;
    }
}
