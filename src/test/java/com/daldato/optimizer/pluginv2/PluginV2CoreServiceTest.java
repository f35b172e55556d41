package com.daldato.optimizer.pluginv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.daldato.optimizer.stub.ApkEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AppStartSettles;
import ellanix.BoxPluginPrefs;
import ellanix.BroadcastHelper;
import ellanix.DownloadManager;
import ellanix.PluginManager;
import ellanix.PluginManager2;
import ellanix.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/**
 * The plugin core service as the app start asks for it (PluginManager2.scheduleReboot), with the
 * plugin config pluginsv2.db naming a tickets plugin that the stand-in server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginV2CoreServiceTest {

    public static final String PKG = "com.baidu.tickets";
    private static ApkEndpoints apks;
    private Application app;
    private byte[] apk;

    @BeforeClass
    public static void startServer() throws Exception {
        apks = ApkEndpoints.register(StubServer.start());
    }

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        apk = configure(app, apks);
    }

    /**
     * Writes pluginsv2.db naming the tickets plugin (version 3, served by apks) and lets the
     * plugin config take it; returns the plugin's bytes.
     */
    public static byte[] configure(Context app, ApkEndpoints apks) throws Exception {
        for (Class c : new Class[] { PluginManager.class, PluginManager2.class, DownloadManager.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        byte[] apk = pluginApk(3);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format("%02x", b & 0xff));
        }
        String cfg = "[info]\nname=Tickets\npkg=" + PKG + "\nurl=" + apks.put("tickets.apk", apk) + "\nmd5=" + md5
                + "\nvn=1.3\nv=3\nhv=9\nlv=1\nhapi=2\nsize=" + apk.length + "\n";
        write(new File(app.getDir("pluginv2", 0), "pluginsv2.db"), cfg.getBytes("UTF-8"));
        PluginManager.getInstance(app);
        BroadcastHelper.sendInternalBroadcast(app, new Intent("com.daldato.optimizer.pluginv2.host.config_update"));
        shadowOf(Looper.getMainLooper()).idle();
        return apk;
    }

    /** A plugin APK built with aapt: the manifest with one activity, unsigned. */
    static byte[] pluginApk(int version) throws Exception {
        File dir = Files.createTempDirectory("tickets").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PKG
                + "\" android:versionCode=\"" + version + "\"><application><activity android:name="
                + "\".mytickets.HomeTicketsActivity\"/></application></manifest>").getBytes("UTF-8"));
        File out = new File(dir, "t.apk");
        java.lang.Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return Files.readAllBytes(out.toPath());
    }

    public static void write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(f);
        os.write(data);
        os.close();
    }

    public static void wifi(Context context, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private PluginV2CoreService start(Intent intent) {
        return Robolectric.buildService(PluginV2CoreService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void refreshOnWifiDownloadsTheConfiguredPlugin() throws Exception {
        wifi(app, true);
        // the last plugin check lies a day back
        PreferenceStore.getInstance().putLong(app, "box_plugin", "prefs_app_last_d_time",
                System.currentTimeMillis() - 86400000L);
        PluginManager2.getInstance(app).scheduleReboot(false);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.daldato.optimizer.pluginv2.REFLASH_PLUGIN", sent.getAction());

        PluginV2CoreService service = start(sent);
        String path = "";
        for (int i = 0; i < 200 && (path.isEmpty() || PluginV2CoreService.getReflashing(service).get()); i++) {
            Thread.sleep(50);
            path = PluginManager2.getInstance(app).getPluginPath(PKG);
        }
        assertEquals(new File(app.getDir("pluginv2", 0), PKG + ".apk").getPath(), path);
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        assertFalse(PluginV2CoreService.getReflashing(service).get());
        // downloaded, not installed by the user: it is not loaded
        assertFalse(PluginManager2.getInstance(app).isPluginRunning(PKG));
    }

    @Test
    public void autoBootOfAnInstalledPluginWithAForeignSignatureKillsTheProcess() throws Exception {
        write(new File(app.getDir("pluginv2", 0), PKG + ".apk"), apk);
        BoxPluginPrefs.markPluginUsed(app, PKG);
        start(new Intent("com.daldato.optimizer.pluginv2.AUTO_BOOT").putExtra("plugin_pkgname", PKG));
        // the check runs a second after the load
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        // parsed, its version kept, then refused by the signature check
        assertEquals(3, PluginManager2.getInstance(app).getPluginVersion(PKG));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutARecentCheckOrOffWifiOnlyTheRebootCheckRunsAndRetriesLater() {
        wifi(app, true);
        PluginManager2.getInstance(app).scheduleReboot(false);
        assertEquals("com.daldato.optimizer.pluginv2.NEED_REBOOT", shadowOf(app).getNextStartedService().getAction());

        wifi(app, false);
        PreferenceStore.getInstance().putLong(app, "box_plugin", "prefs_app_last_d_time", 1L);
        long now = System.currentTimeMillis();
        PluginManager2.getInstance(app).scheduleReboot(true);
        assertEquals("com.daldato.optimizer.pluginv2.NEED_REBOOT", shadowOf(app).getNextStartedService().getAction());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long at = shadowOf(am).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= now + 3600000L && at < now + 3700000L);
    }
}
