package com.bravidor.mini.vpn.proxy.identify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardProtocolFamily;
import java.nio.channels.ServerSocketChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Port-to-app lookup over the kernel's real /proc/net/tcp and tcp6 tables. */
@RunWith(RobolectricTestRunner.class)
public class AppIdentifierTest {

    private Application app;
    private AppIdentifier identifier;
    private int myUid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        identifier = new AppIdentifier(app);
        myUid = linuxUid();
    }

    private static int linuxUid() throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.split("\\s+")[1]);
                }
            }
        } finally {
            reader.close();
        }
        throw new IllegalStateException("no Uid line");
    }

    private static ServerSocket listen() throws Exception {
        return new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    }

    /** An IPv4-only socket, listed in /proc/net/tcp rather than tcp6. */
    private static ServerSocketChannel listenIpv4() throws Exception {
        return ServerSocketChannel.open(StandardProtocolFamily.INET)
                .bind(new InetSocketAddress("127.0.0.1", 0));
    }

    @Test
    public void queryUidParsesNetstatAndReloadsOnlyOnMissOrAge() throws Exception {
        ServerSocketChannel a = listenIpv4();
        int aPort = ((InetSocketAddress) a.getLocalAddress()).getPort();
        assertEquals(myUid, identifier.queryUID(aPort).intValue());

        ServerSocket b = listen();
        a.close();
        // a hit inside the 5 s window is served from the cached table
        assertEquals(myUid, identifier.queryUID(aPort).intValue());
        // a miss reloads, so a port opened after the last load is found
        assertEquals(myUid, identifier.queryUID(b.getLocalPort()).intValue());
        assertEquals(-1, identifier.queryUID(aPort).intValue());
        b.close();
    }

    @Test
    public void identifyBySocketFallsBackToRecentAppOnlyOnceAndForFewHits() throws Exception {
        shadowOf(app.getPackageManager()).setNameForUid(myUid, "com.example.browser");
        ServerSocket server = listen();
        Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
        Socket peer = server.accept();
        Socket unknown = new Socket(); // peer port 0: never in the table

        assertEquals("com.example.browser", identifier.identifyBySocket(peer));
        assertEquals("com.example.browser", identifier.identifyBySocket(unknown));
        assertEquals(AppIdentifier.DEFAULT_APP_NAME, identifier.identifyBySocket(unknown));

        for (int i = 0; i < 4; i++) {
            identifier.identifyBySocket(peer);
        }
        // more than 3 hits in a row: a miss is no longer put on that app
        assertEquals(AppIdentifier.DEFAULT_APP_NAME, identifier.identifyBySocket(unknown));
        peer.close();
        client.close();
        server.close();
    }

    @Test
    public void uidToAppNameCutsSharedUidSuffixAndNamesUnknownUids() {
        shadowOf(app.getPackageManager()).setNameForUid(1000, "android.uid.system:1000");
        assertEquals("android.uid", identifier.uidToAppName(1000));
        assertEquals(AppIdentifier.DEFAULT_APP_NAME, identifier.uidToAppName(123456));
    }
}
