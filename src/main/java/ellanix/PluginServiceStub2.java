/*
 * Forwards bind and unbind calls from a plugin connection to PluginServiceHost. Both are keyed by
 * the connection's underlying binder, so they match the same client.
 */
package ellanix;

import android.content.Intent;

class PluginServiceStub2 extends PluginServiceStub {

    final PluginServiceHost host;

    PluginServiceStub2(PluginServiceHost host) {
        this.host = host;
    }

    @Override
    public boolean bindService(Intent service, IPluginServiceConnection conn, int flags) {
        return host.bindInternal(service, conn.asBinder(), flags);
    }

    @Override
    public void unbindService(IPluginServiceConnection conn) {
        host.removeBinder(conn.asBinder());
    }
}
