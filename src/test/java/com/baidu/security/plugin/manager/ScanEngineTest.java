package com.baidu.security.plugin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.security.plugin.ITask;
import com.baidu.security.plugin.ScanTaskListener;
import com.baidu.security.plugin.constant.LocalScanEngineConstant.RiskGrade;
import com.baidu.security.plugin.model.FileScanResult;
import com.baidu.security.plugin.model.ThreatDes;
import com.baidu.security.plugin.service.ACSService;
import com.baidu.security.scansdk.core.VirusLibrary;
import com.daldato.optimizer.stub.AvScanEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.VirusLibUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine, loaded by the plugin managers from an installed engine package, updates its virus
 * library from the stand-in server, scans files against it, asks the cloud and uploads results.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanEngineTest {

    private Application app;
    private SharedPreferences prefs;
    /** One server for the JVM: the app reads its address once. */
    private static AvScanEndpoints server;

    @Before
    public void setUp() throws Exception {
        ellanix.AppStartSettles.settle();
        if (server == null) {
            server = AvScanEndpoints.register(StubServer.start());
        }
        BasePluginMgr.mDexClassLoader = null;
        BasePluginMgr.clazzCache.clear();
        BasePluginMgr.vCodeInAsset = 0;
        for (Class c : new Class[] { LocalScanLibUtilPluginMgr.class, LocalScanEnginePluginMgr.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("local_config", Context.MODE_PRIVATE);
        File apk = write("avscan-plugin.apk", "PK");
        prefs.edit().putBoolean("is_plugin_init", true).putString("avscan_plugin_path", apk.getPath()).commit();
    }

    private File write(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void libraryUpdateThenLocalScanFindsTheThreatAndUploadsResults() throws Exception {
        String evil = write("evil.apk", "evil payload").getPath();
        String clean = write("clean.apk", "clean payload").getPath();
        server.addThreat(VirusLibrary.md5(evil), "Trojan.Test", "MALICIOUS", "Sends premium SMS");

        LocalScanLibUtilPluginMgr lib = LocalScanLibUtilPluginMgr.getInstance(app);
        assertEquals(1, lib.checkUpdateLibrary(false));
        assertEquals(-2, lib.checkUpdateLibrary(false));
        assertTrue(VirusLibrary.entries(app).containsKey(VirusLibrary.md5(evil)));

        LocalScanEnginePluginMgr engine = LocalScanEnginePluginMgr.getInstance(app);
        assertEquals(0, engine.initialize());
        // initialising arms the library update alarm, 3 hours ahead
        assertTrue(prefs.getLong("next_update_time", 0) > System.currentTimeMillis());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        final List results = new ArrayList();
        final CountDownLatch ended = new CountDownLatch(1);
        ITask task = engine.buildTask(1, Arrays.asList(evil, clean), new ScanTaskListener() {
            public void onBegin() {}
            public void onProgress(int currPos, int total, FileScanResult result) { results.add(result); }
            public void onEnd() { ended.countDown(); }
            public void onPause() {}
            public void onContinue() {}
            public void onCancel() {}
        });
        assertEquals(0, engine.scanTask(task));
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        FileScanResult found = (FileScanResult) results.get(0);
        assertEquals(RiskGrade.MALICIOUS, found.riskGrade);
        assertEquals("Trojan.Test", found.threatName);
        assertEquals(RiskGrade.SAFE, ((FileScanResult) results.get(1)).riskGrade);

        engine.uploadAllResultForReplay(results);
        List uploads = server.uploads();
        JSONArray sent = (JSONArray) uploads.get(uploads.size() - 1);
        assertEquals(2, sent.length());
        assertEquals("MALICIOUS", sent.getJSONObject(0).getString("grade"));

        // released, the engine takes no tasks until initialised again
        assertTrue(engine.release(true, null));
        assertEquals(1, engine.scanTask(engine.buildTask(1, Arrays.asList(clean), null)));
    }

    @Test
    public void cloudKnowsOnlyTheServersEntriesAndDescribesThreats() throws Exception {
        String evil = write("cloud-evil.apk", "cloud evil").getPath();
        String other = write("cloud-other.apk", "cloud other").getPath();
        server.addThreat(VirusLibrary.md5(evil), "Adware.Pop", "LOW_RISK", "Shows pop-up ads");

        List list = new CloudScanEnginePluginMgr(app, null).scan(Arrays.asList(evil, other), false, 2);
        assertEquals(RiskGrade.LOW_RISK, ((FileScanResult) list.get(0)).riskGrade);
        assertEquals(RiskGrade.UNKNOWN, ((FileScanResult) list.get(1)).riskGrade);

        List info = new CloudScanEnginePluginMgr(app, null).getThreatInfo(Arrays.asList("Adware.Pop"));
        assertEquals("Shows pop-up ads", ((ThreatDes) info.get(0)).description);
    }

    @Test
    public void updateAlarmStartsTheUpdateServiceOnlyForThisApp() {
        Intent alarm = new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY");
        app.sendBroadcast(new Intent(alarm).setPackage("some.other.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putInt("update_frequency", 6).commit();
        app.sendBroadcast(alarm.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ACSService.class.getName(), started.getComponent().getClassName());
        assertEquals("update_local_scan_library", started.getAction());
        // re-armed after the stored frequency
        long next = prefs.getLong("next_update_time", 0) - System.currentTimeMillis();
        assertTrue(next > 5 * com.baidu.security.plugin.alarm.AlarmUtil.HOUR && next <= 6 * com.baidu.security.plugin.alarm.AlarmUtil.HOUR);
    }

    @Test
    public void virusLibUpdaterCodesEachOutcomeAndRecordsTheLibrary() {
        SharedPreferences state = app.getSharedPreferences("scan_state", Context.MODE_PRIVATE);
        state.edit().putBoolean("lib_auto_update", false).commit();
        assertEquals(4, VirusLibUpdater.updateVirusLibNow(app, false));
        assertEquals(0, state.getLong("lib_update_time", 0));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1, VirusLibUpdater.updateVirusLibNow(app, true));
        shadowOf(cm).setActiveNetworkInfo(online);

        assertEquals(2, VirusLibUpdater.updateVirusLibNow(app, true));
        assertEquals(VirusLibrary.version(app), state.getString("lib_version", null));
        assertTrue(state.getLong("lib_update_time", 0) > 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("libs.update.complete.action", sent.get(sent.size() - 1).getAction());
        // already up to date: not updated, yet no failure
        assertEquals(4, VirusLibUpdater.updateVirusLibNow(app, true));
        assertFalse(state.getBoolean("lib_update_failed", true));
    }
}
