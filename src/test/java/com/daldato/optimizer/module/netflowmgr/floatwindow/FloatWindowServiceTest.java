package com.daldato.optimizer.module.netflowmgr.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowFloatSettingActivity;

import ellanix.AppStartSettles;
import ellanix.BroadcastHelper;
import ellanix.DetailedTrafficSampler;
import ellanix.FloatWindowSettings;
import ellanix.MobileDataManagerClient;
import ellanix.NetFlowTestState;
import ellanix.NetflowHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating traffic window: today's use, refreshed on a network change, only on the home screen when set so. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
    private static final long MB = 1024L * 1024L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        NetFlowTestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void todayUsage(long bytes) {
        MobileDataManagerClient.getInstance(app).updateRecord(0, 0);
        DetailedTrafficSampler sampler = new DetailedTrafficSampler();
        sampler.rxStart = bytes;
        NetflowHelper.recordTraffic(app, sampler, 0);
    }

    private static boolean shown(WindowManager windows, FloatWindowService service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(FloatWindowService.getPanel(service));
    }

    @Test
    public void windowShowsTodayUsageAndFollowsNetworkAndHome() {
        todayUsage(3 * MB);
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertEquals("3.0MB", FloatWindowService.getView(service).getText().toString().replace(" ", ""));
        assertTrue(shown(windows, service));

        todayUsage(5 * MB);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5.0MB", FloatWindowService.getView(service).getText().toString().replace(" ", ""));

        // "Only on the home screen" on the floating-window settings screen takes it away; home brings it back.
        NetFlowFloatSettingActivity settings = Robolectric.buildActivity(NetFlowFloatSettingActivity.class,
                new Intent(app, NetFlowFloatSettingActivity.class)).setup().get();
        settings.findViewById(R.id.tile_switch_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(windows, service));
        FloatWindowSettings.getInstance(app).setFloatingShown(true);
        BroadcastHelper.sendInternalBroadcast(app, new Intent("com.daldato.optimizer.action.ENTER_HOME"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(windows, service));
    }
}
