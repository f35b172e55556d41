package com.bravidor.mini.vpn.proxy;

import com.bravidor.mini.vpn.vpn.LocalVpnService;
import com.bravidor.mini.vpn.vpn.TcpSocketCache;

import android.content.Context;

import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.utils.QBLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Local TCP relay of the tunnel: connections redirected to it are looked up in the native NAT table
 * (TcpSocketCache, keyed by the client's port) and relayed to their real destination over a
 * socket protected from the tunnel. Connections with no table entry are closed.
 */
public class TcpProxyServer extends Thread {

    private static final String TAG = "QbSdk";
    private final Context mContext;
    private volatile ServerSocket mServer;

    public TcpProxyServer(Context context) {
        mContext = context;
    }

    public int getPort() {
        ServerSocket server = mServer;
        return server == null ? -1 : server.getLocalPort();
    }

    @Override
    public void run() {
        try {
            mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            while (!isInterrupted()) {
                Socket client = mServer.accept();
                TcpSocketCache entry = new TcpSocketCache(client.getPort());
                if (!entry.isUsed()) {
                    client.close();
                    continue;
                }
                Socket remote = new Socket();
                LocalVpnService service = LocalVpnService.getInstance();
                if (service != null) {
                    service.protect(remote);
                }
                try {
                    remote.connect(new InetSocketAddress(entry.getRemoteIP(), entry.getRemotePort()));
                } catch (IOException e) {
                    if (BraviDor.SDK_DEBUG) {
                        QBLogger.d(TAG, "Tcp proxy connect failed: " + e);
                    }
                    try {
                        client.close();
                        remote.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                    continue;
                }
                pipe(client, remote);
                pipe(remote, client);
            }
        } catch (IOException e) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Tcp proxy server stopped: " + e);
            }
        } finally {
            shutDown();
        }
    }

    private static void pipe(final Socket from, final Socket to) {
        new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // peer closed
                } finally {
                    try {
                        from.close();
                        to.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        }.start();
    }

    /** Stops accepting; run() then ends. */
    public void shutDown() {
        ServerSocket server = mServer;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
