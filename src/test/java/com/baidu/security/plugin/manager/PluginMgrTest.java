package com.baidu.security.plugin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.security.plugin.ILocalScanLibUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Loading rules of the scan-engine plugin managers. The app's assets bundle the engine package
 * (the stand-in's, version 1, see pom.xml), which a first run copies and loads, with the engine
 * stand-in (stubs/) behind it. Each singleton is used by one test only.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginMgrTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // process-wide loader state, as on a fresh start
        BasePluginMgr.mDexClassLoader = null;
        BasePluginMgr.clazzCache.clear();
        BasePluginMgr.vCodeInAsset = 0;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("local_config", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunCopiesTheBundledEnginePackageAndLoadsIt() {
        new CloudScanEnginePluginMgr(app, null);

        assertTrue(prefs.getBoolean("is_plugin_init", false));
        assertEquals(new File(app.getFilesDir(), "avscan-plugin.apk").getPath(), prefs.getString("avscan_plugin_path", ""));
        assertEquals(1, prefs.getInt("avscan_plugin_vcode", 0));
        assertNotNull(BasePluginMgr.mDexClassLoader);
    }

    @Test
    public void withTheEnginePackageGoneEveryCallGivesItsDefault() {
        prefs.edit().putBoolean("is_plugin_init", true).putInt("avscan_plugin_vcode", 1)
                .putString("avscan_plugin_path", new File(app.getFilesDir(), "gone.apk").getPath()).commit();
        CloudScanEnginePluginMgr cloud = new CloudScanEnginePluginMgr(app, null);

        assertNull(BasePluginMgr.mDexClassLoader);
        assertNull(cloud.scan(new ArrayList(), true, 0));
        assertNull(cloud.getThreatInfo(new ArrayList()));

        AvScanPluginMgr av = AvScanPluginMgr.getInstance(app);
        assertEquals(0, av.checkUpdateAvScanPlugin(true));
        SdkDetailPluginMgr sdk = SdkDetailPluginMgr.getInstance(app);
        assertFalse(sdk.sdkInit(app));
        assertEquals("", sdk.getSDKVersion(app));
        assertTrue(sdk.getSupportScanFiles(app).isEmpty());
        assertFalse(SampleWantedPluginMgr.getInstance(app).verifyWantedList("apk", new ArrayList()));
    }

    @Test
    public void installedPluginIsLoadedAndItsClassBuiltByReflection() throws Exception {
        File apk = new File(app.getFilesDir(), "avscan-plugin.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[] {'P', 'K'});
        out.close();
        prefs.edit().putBoolean("is_plugin_init", true).putString("avscan_plugin_path", apk.getPath())
                .putInt("avscan_plugin_vcode", 1).commit();

        LocalScanLibUtilPluginMgr lib = LocalScanLibUtilPluginMgr.getInstance(app);

        assertNotNull(BasePluginMgr.mDexClassLoader);
        // not older than the bundled one: no recopy, the stored path stays
        assertEquals(apk.getPath(), prefs.getString("avscan_plugin_path", ""));
        assertTrue(lib.initLocalScanLibrary());
        // not on Wi-Fi
        assertEquals(ILocalScanLibUtil.UPDATE_WAIT_FOR_WIFI, lib.checkUpdateLibrary(true));
        // a plugin that throws reads as -2
        assertEquals(-2, lib.checkUpdateLibrary((Boolean) null));
        assertEquals("0", lib.getCurrentLibraryVersion());
        assertTrue(lib.getCurrentLibraryPath().startsWith(app.getFilesDir().getPath()));
    }
}
