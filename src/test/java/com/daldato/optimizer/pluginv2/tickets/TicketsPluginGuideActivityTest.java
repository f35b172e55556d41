package com.daldato.optimizer.pluginv2.tickets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.pluginv2.PluginV2CoreServiceTest;
import com.daldato.optimizer.stub.ApkEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AppStartSettles;
import ellanix.PluginManager2;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The tickets plugin guide, as the tickets shortcut opens it: a tap on its button downloads the plugin named by the plugin config
 * from the stand-in server, then loads it; the package isn't signed by the app's maker, so the
 * signature check refuses it by killing the process.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsPluginGuideActivityTest {

    private Application app;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        apk = PluginV2CoreServiceTest.configure(app, ApkEndpoints.register(StubServer.start()));
    }

    @Test
    public void shortcutOpensTheGuideWhoseTapDownloadsThePluginAndTheForeignSignatureIsRefused() throws Exception {
        PluginV2CoreServiceTest.wifi(app, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity shortcut = Robolectric.buildActivity(TicketsShortCutActivity.class).setup().get();
        Intent guide = shadowOf(shortcut).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(guide, 0));
        Activity a = Robolectric.buildActivity(TicketsPluginGuideActivity.class, guide).setup().get();
        assertEquals(a.getString(R.string.tickets_plugin_title), ((TextView) a.findViewById(R.id.plugin_title)).getText().toString());
        a.findViewById(R.id.photo_progress_bar).performClick();
        for (int i = 0; i < 200 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PluginManager2.getInstance(app).getPluginPath(PluginV2CoreServiceTest.PKG);
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutNetworkTheTapOnlyWarns() {
        PluginV2CoreServiceTest.wifi(app, false);
        Activity a = Robolectric.buildActivity(TicketsPluginGuideActivity.class).setup().get();
        a.findViewById(R.id.photo_progress_bar).performClick();
        assertEquals(a.getString(R.string.network_has_gone), ShadowToast.getTextOfLatestToast());
        assertEquals("", PluginManager2.getInstance(app).getPluginPath(PluginV2CoreServiceTest.PKG));
    }
}
