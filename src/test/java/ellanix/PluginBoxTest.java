package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.zeus.prefs.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin box: a plugin APK (built here with aapt) in the box directory, described by the box
 * config plugins.db, is found, loaded through PluginLoader and opened by action.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBoxTest {

    static final String PKG = "com.example.boxplugin";
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        set(PluginExecutor.class, null, "sInstance", null);
        set(PluginLoader.class, null, "sInstance", null);
        set(PluginManager3.class, PluginManager3.getInstance(), "initialized", false);
        dir = PluginManager3.getInstance().getPluginDir(app);
        write(new File(dir, "plugins.db"), ("[info]\npkg=" + PKG + "\nurl=http://x/p.apk\nname=Box\n"
                + "version=2\nlowVersion=2\nhostVersion=3\nhostApi=2\nactivities=" + PKG + ".MAIN\n")
                .getBytes("UTF-8"));
        PrefsHelper.setSubVersion(app, "plugin_cfg", 1);
    }

    @Test
    public void pluginIsLoadedThroughTheLoaderAndOpenedByItsAction() throws Exception {
        File apk = apk(2, new File(dir, "new.apk"));
        final int[] result = {0};
        // loadPlugin waits with SystemClock.sleep, which Robolectric's clock doesn't spend: let the
        // box's first read of its directory end first
        PluginExecutor executor = PluginExecutor.getInstance();
        for (int i = 0; i < 100 && !executor.isReady(); i++) {
            Thread.sleep(50);
        }
        boolean started = PluginLoader.getInstance(app).loadPlugin(PKG, 5000, 0, new LoadCallback() {
            @Override
            public void onLoadResult(int status) {
                result[0] = status;
            }
        });
        assertTrue(started);
        for (int i = 0; i < 50 && result[0] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, result[0]);
        // renamed to <package>-<version>.apk, as the config knows it
        assertFalse(apk.exists());
        assertTrue(new File(dir, PKG + "-2.apk").isFile());
        assertEquals(new File(dir, PKG + "-2.apk").getPath(), PluginManager3.getInstance().getPlugin(PKG).extraInfo);
        assertEquals(2, PluginExecutor.getInstance().getPluginApk(PKG).state);
        List list = (List) PluginLoader.getInstance(app).createObject(PKG, "java.util.ArrayList", List.class);
        assertNotNull(list);

        assertTrue(PluginManager3.getInstance().dispatchIntent(app, new Intent(PKG + ".MAIN")));
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals("com.daldato.action.PANDORA.VIEW", svc.getAction());
        Intent view = svc.getParcelableExtra("origin_intent");
        assertEquals(PKG + ".MainActivity", view.getStringExtra("component_class"));
    }

    @Test
    public void apkOutsideTheConfigsVersionRangeIsDeletedAndNotLoadable() throws Exception {
        File apk = apk(5, new File(dir, "old.apk"));
        PluginExecutor executor = PluginExecutor.getInstance();
        for (int i = 0; i < 100 && !executor.isReady(); i++) {
            Thread.sleep(50);
        }
        assertFalse(apk.exists());
        assertNull(executor.getPluginApk(PKG));
        assertFalse(executor.loadApk(PKG, 0));
        assertFalse(PluginManager3.getInstance().dispatchIntent(app, new Intent(PKG + ".MAIN")));
    }

    @Test
    public void downloadedConfigReplacesTheBoxConfigOnlyWhenEverySectionIsValid() throws Exception {
        PluginConfig config = new PluginConfig();
        File bad = new File(app.getCacheDir(), "bad.cfg");
        write(bad, "[info]\npkg=a.b\nversion=1\n".getBytes("UTF-8"));
        assertFalse(config.onFileDownloaded(app, bad));
        assertFalse(bad.exists());

        PrefsHelper.setSubVersion(app, "plugin_cfg", 0);
        File good = new File(app.getCacheDir(), "good.cfg");
        write(good, "[info]\npkg=a.b\nurl=http://x/a.apk\nversion=4\n".getBytes("UTF-8"));
        assertTrue(config.onFileDownloaded(app, good));
        assertEquals(1, PrefsHelper.getSubVersion(app, "plugin_cfg", 0));
        assertEquals(4, PluginManager3.getInstance().getPlugin("a.b").version);
        assertTrue(new String(Files.readAllBytes(new File(dir, "plugins.db").toPath()), "UTF-8").contains("pkg=a.b"));
    }

    @Test
    public void secondCopyOfTheSameVersionKeepsThePluginApk() throws Exception {
        apk(2, new File(dir, PKG + "-2.apk"));
        apk(2, new File(dir, "copy.apk"));
        PluginExecutor executor = PluginExecutor.getInstance();
        for (int i = 0; i < 100 && !executor.isReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue(new File(dir, PKG + "-2.apk").isFile());
        assertNotNull(executor.getPluginApk(PKG));
    }

    @Test
    public void downloadedConfigKeepsItsLastLineWithoutANewline() throws Exception {
        File cfg = new File(app.getCacheDir(), "last.cfg");
        write(cfg, "[info]\npkg=a.b\nurl=http://x/a.apk\nversion=4".getBytes("UTF-8"));
        assertTrue(new PluginConfig().onFileDownloaded(app, cfg));
        assertEquals(4, PluginManager3.getInstance().getPlugin("a.b").version);
    }

    static File apk(int version, File out) throws Exception {
        File tmp = Files.createTempDirectory("plug").toFile();
        File manifest = new File(tmp, "AndroidManifest.xml");
        write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + PKG + "\" android:versionCode=\"" + version + "\"><application><activity android:name=\".MainActivity\">"
                + "<intent-filter><action android:name=\"" + PKG + ".MAIN\"/>"
                + "<category android:name=\"android.intent.category.DEFAULT\"/></intent-filter></activity>"
                + "</application></manifest>").getBytes("UTF-8"));
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return out;
    }

    static void write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(f);
        os.write(data);
        os.close();
    }

    static void set(Class c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
