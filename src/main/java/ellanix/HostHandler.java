/*
 * Runs host work on the given Looper, chosen by msg.what. Codes 2 and 3 carry a ServiceRecord to
 * create or destroy, codes 1 and 4 a ClientRecord to bind or unbind, and code 5 a ClientRecord to
 * publish. Any other code is ignored.
 */
package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HostHandler extends Handler {
    final PluginServiceHost host;

    public HostHandler(PluginServiceHost host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be the type cast for its code; otherwise a ClassCastException is thrown on
        // the looper thread.
        switch (msg.what) {
            case 2: {
                    PluginServiceHost.handleServiceCreated(host, (ServiceRecord) msg.obj);
                }
                break;

            case 3: {
                    PluginServiceHost.handleServiceDestroyed(host, (ServiceRecord) msg.obj);
                }
                break;

            case 1: {
                    PluginServiceHost.handleBindClient(host, (ClientRecord) msg.obj);
                }
                break;

            case 4: {
                    PluginServiceHost.handleUnbindClient(host, (ClientRecord) msg.obj);
                }
                break;

            case 5: {
                    host.publishClient((ClientRecord) msg.obj);
                }
                break;

            default:
                break;
        }
    }
}
