package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.security.plugin.manager.BasePluginMgr;
import com.baidu.security.plugin.manager.LocalScanEnginePluginMgr;
import com.baidu.security.plugin.manager.LocalScanLibUtilPluginMgr;
import com.baidu.security.plugin.manager.SdkDetailPluginMgr;
import com.baidu.security.scansdk.core.VirusLibrary;
import com.daldato.optimizer.stub.AvScanEndpoints;
import com.daldato.optimizer.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scan manager runs a scan of given files, or by type of the installed user apps, through the
 * engine package the app ships and its stand-in (cloud first, the local engine for what the cloud
 * doesn't know) and keeps the threats it found in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

    private static AvScanEndpoints server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        if (server == null) {
            server = AvScanEndpoints.register(StubServer.start());
        }
        Field loader = BasePluginMgr.class.getDeclaredField("mDexClassLoader");
        loader.setAccessible(true);
        loader.set(null, null);
        Field cache = BasePluginMgr.class.getDeclaredField("clazzCache");
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
        // The app list hears package broadcasts on the application it was made with.
        Field apps = AppInfoManager.class.getDeclaredField("sInstance");
        apps.setAccessible(true);
        apps.set(null, null);
        dropSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /** The engine managers, the scan manager and its store, fresh for this test and for later ones. */
    @After
    public void dropSingletons() throws Exception {
        for (Class c : new Class[] { LocalScanLibUtilPluginMgr.class, LocalScanEnginePluginMgr.class,
                SdkDetailPluginMgr.class, ScanManager.class, ScanItemStore.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private String write(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    static class Listener implements VirusScanListener {
        final CountDownLatch done = new CountDownLatch(1);
        int total = -1;
        boolean completed;
        public void onStageChanged(int stage) {}
        public void onStart() {}
        public void onTotal(int total) { this.total = total; }
        public void onBegin() {}
        public void onFinish(int code) {}
        public void onPending(int count) {}
        public void onItemScanned(String title, int progress) {}
        public void onProgress(int progress) {}
        public void onCancel() { done.countDown(); }
        public void onComplete() { completed = true; done.countDown(); }
        public int getState() { return 0; }
    }

    @Test
    public void scanOfFilesListsTheThreatsTheEngineFinds() throws Exception {
        String evil = write("evil.apk", "scan evil payload");
        String adware = write("adware.apk", "scan adware payload");
        String clean = write("clean.apk", "scan clean payload");
        server.addThreat(VirusLibrary.md5(evil), "Trojan.Scan", "MALICIOUS", "Steals contacts");
        server.addThreat(VirusLibrary.md5(adware), "Adware.Scan", "LOW_RISK", "Shows ads");

        ScanManager manager = ScanManager.getInstance(app);
        manager.init();
        Listener listener = new Listener();
        assertTrue(manager.scheduleScanTask(Arrays.asList(evil, adware, clean), listener, 1) >= 0);
        for (int i = 0; i < 200 && listener.done.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listener.completed);
        assertEquals(3, listener.total);

        assertEquals(64, manager.findItem(64, evil, true).type);
        assertEquals("Trojan.Scan", manager.findItem(64, evil, true).scanInfo);
        assertEquals(16, manager.findItem(16, adware, true).type);
        assertNull(manager.findItem(64 | 32 | 16, clean, true));
        assertEquals(2, manager.countItems(64 | 16, 0));

        Map names = manager.getThreatNames(Arrays.asList("Trojan.Scan", "Adware.Scan"));
        assertEquals("Steals contacts", names.get("Trojan.Scan"));
        assertEquals("Shows ads", names.get("Adware.Scan"));
    }

    @Test
    public void scanByTypeCoversInstalledUserAppsAndADeletedThreatLeavesTheList() throws Exception {
        String evil = write("bad-app.apk", "installed evil payload");
        String system = write("system-app.apk", "system evil payload");
        server.addThreat(VirusLibrary.md5(evil), "Trojan.Installed", "MALICIOUS", "Roots the phone");
        server.addThreat(VirusLibrary.md5(system), "Trojan.System", "MALICIOUS", "Roots the phone");
        install("com.example.bad", "Bad App", evil, 0);
        install("com.example.sys", "System App", system, ApplicationInfo.FLAG_SYSTEM);

        ScanManager manager = ScanManager.getInstance(app);
        manager.init();
        Listener listener = new Listener();
        manager.scheduleScan(1, listener);
        for (int i = 0; i < 200 && listener.done.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, listener.total);
        PackageEntry found = manager.findItem(64, evil, true);
        assertEquals("com.example.bad", found.packageName);
        assertEquals("Bad App", found.label);
        assertNull(manager.findItem(64, system, true));

        // Deleting an installed app's threat asks Android to uninstall it; the removal ends it.
        ComponentName uninstaller = new ComponentName("com.android.packageinstaller", "UninstallerActivity");
        IntentFilter delete = new IntentFilter(Intent.ACTION_DELETE);
        delete.addCategory(Intent.CATEGORY_DEFAULT);
        delete.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(uninstaller);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(uninstaller, delete);
        assertTrue(manager.deleteItem(found, false, false));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, asked.getAction());
        assertEquals("package:com.example.bad", asked.getDataString());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.findItem(64, evil, true));
    }

    private void install(String pkg, String label, String path, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
