package com.daldato.optimizer.module.antivirus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.security.plugin.manager.BasePluginMgr;
import com.baidu.security.plugin.manager.LocalScanEnginePluginMgr;
import com.baidu.security.plugin.manager.LocalScanLibUtilPluginMgr;
import com.baidu.security.scansdk.core.VirusLibrary;
import com.daldato.optimizer.stub.AvScanEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AntivirusManagerClient;
import ellanix.AppStartSettles;
import ellanix.PackageEntry;
import ellanix.ScanItemStore;
import ellanix.ScanManager;
import ellanix.VirusScanListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The antivirus service as the app reaches it: AntivirusManagerClient binds the service the
 * manifest declares for its action and hands each call on to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusScanServiceTest {
    private Application app;
    private AvScanEndpoints server;
    private AntivirusManagerClient client;
    private SharedPreferences state;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        server = AvScanEndpoints.register(StubServer.start());
        prepare(app);
        state = app.getSharedPreferences("scan_state", Context.MODE_PRIVATE);
        client = AntivirusManagerClient.getInstance(app);
    }

    /**
     * The engine plugin managers, scan manager and client as a fresh app has them (the engine
     * package is copied from the app's assets), and the service the manifest declares connected
     * at once.
     */
    public static void prepare(Application app) throws Exception {
        forget();
        // The client waits for the connection in a SystemClock.sleep loop, which Robolectric does
        // not pause: connect the service the manifest declares for the client's intent at once
        // (and, as on Android, keep it connected on unbind).
        Intent intent = new Intent("com.daldato.optimizer.module.antivirus.scan.ANTIUVIRUS_PROCESS")
                .setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create().get();
        ShadowApplication shadow = shadowOf(app);
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(info.packageName, info.name), service.onBind(intent));
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
        shadow.setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @After
    public void tearDown() throws Exception {
        forget();
    }

    /** Drops the engine, scan manager, client and result store: no later test sees these results. */
    public static void forget() throws Exception {
        set(BasePluginMgr.class, "mDexClassLoader", null);
        set(BasePluginMgr.class, "clazzCache", new HashMap());
        set(BasePluginMgr.class, "vCodeInAsset", 0);
        for (Class c : new Class[] { LocalScanLibUtilPluginMgr.class, LocalScanEnginePluginMgr.class,
                ScanManager.class, AntivirusManagerClient.class, ScanItemStore.class }) {
            set(c, "instance", null);
        }
    }

    private static void set(Class c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static String write(Application app, String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    /** Turns the main looper until done holds. */
    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Runs a client call off the main thread, as its callers do. */
    private void call(Runnable r) throws Exception {
        final Thread t = new Thread(r);
        t.start();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !t.isAlive();
            }
        });
    }

    private void setNetwork(int type, boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void wifiConnectionUpdatesTheVirusLibraryAndReplaysTheResults() throws Exception {
        server.addThreat(VirusLibrary.md5(write(app, "evil.apk", "evil")), "Trojan.Wifi", "MALICIOUS", "Steals data");
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state.getString("lib_version", null) != null && !server.uploads().isEmpty();
            }
        });
        assertEquals(VirusLibrary.version(app), state.getString("lib_version", null));
        assertTrue(VirusLibrary.entries(app).containsKey(VirusLibrary.md5(app.getFilesDir() + "/evil.apk")));
        assertTrue(state.getLong("last_quick_scan", 0) > 0);
        assertTrue(state.getLong("last_deep_scan", 0) > 0);
    }

    /** Records what a scan run tells its listener. */
    static class Listener implements VirusScanListener {
        final List events = Collections.synchronizedList(new ArrayList());
        public void onStageChanged(int stage) { events.add("stage" + stage); }
        public void onStart() {}
        public void onTotal(int total) { events.add("total" + total); }
        public void onBegin() {}
        public void onFinish(int code) {}
        public void onPending(int count) {}
        public void onItemScanned(String title, int progress) {}
        public void onProgress(int progress) {}
        public void onCancel() { events.add("cancel"); }
        public void onComplete() { events.add("complete"); }
        public int getState() { return 1; }
    }

    @Test
    public void scanThroughTheClientFindsTheThreatAndAnEmptyScanJustCompletes() throws Exception {
        final String evil = write(app, "scan-evil.apk", "scan evil");
        final String clean = write(app, "scan-clean.apk", "scan clean");
        server.addThreat(VirusLibrary.md5(evil), "Trojan.Scan", "MALICIOUS", "Sends premium SMS");
        final Listener listener = new Listener();
        final int[] id = { -2 };
        call(new Runnable() {
            public void run() {
                id[0] = client.scan(Arrays.asList(evil, clean), listener, 1);
            }
        });
        assertTrue(id[0] >= 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return listener.events.contains("complete") && client.getResult(0xff, evil, true) != null;
            }
        });
        assertTrue(listener.events.contains("total2"));
        PackageEntry found = client.getResult(0xff, evil, true);
        assertNotNull(found);
        assertEquals(null, client.getResult(0xff, clean, true));

        // no targets: the run still reaches its end, with nothing found
        final Listener empty = new Listener();
        call(new Runnable() {
            public void run() {
                client.scan(new ArrayList(), empty, 1);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return empty.events.contains("complete");
            }
        });
        assertEquals(Arrays.asList("stage1", "total0", "stage2", "stage4", "complete"), empty.events);
    }

    @Test
    public void offlineTheLibraryUpdateAnswersOfflineAndNothingIsUploaded() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        final int[] code = { 0 };
        call(new Runnable() {
            public void run() {
                code[0] = client.startScan(true);
                client.uploadAllResultForReplay();
            }
        });
        assertEquals(1, code[0]);
        assertEquals(null, state.getString("lib_version", null));
        assertTrue(server.uploads().isEmpty());
    }
}

