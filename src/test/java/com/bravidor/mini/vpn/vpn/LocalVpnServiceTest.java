package com.bravidor.mini.vpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;

import ellanix.AppStartSettles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The VPN service started as the SDK starts it. Android gives no tunnel here (establish fails), so
 * the connect attempt ends without the start broadcast, and a later stop still tears down.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVpnServiceTest {

    @Before
    public void setUp() {
        AppStartSettles.settle();
    }

    @Test
    public void startWithoutTunnelStaysDownAndStopStillTearsDown() throws Exception {
        ServiceController<LocalVpnService> controller = Robolectric.buildService(LocalVpnService.class,
                new Intent(LocalVpnService.START_VPN_ACTION)).create();
        LocalVpnService service = controller.get();
        controller.startCommand(0, 1);
        Field task = LocalVpnService.class.getDeclaredField("mVpnConnectTask");
        task.setAccessible(true);
        for (int i = 0; i < 100 && task.get(service) != null; i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getBroadcastIntents().isEmpty());
        assertFalse(LocalVpnService.isVpnConnected(service));

        controller.withIntent(new Intent(LocalVpnService.STOP_VPN_ACTION)).startCommand(0, 2);
        Field stop = LocalVpnService.class.getDeclaredField("mVpnDisconnectTask");
        stop.setAccessible(true);
        for (int i = 0; i < 100 && (i == 0 || stop.get(service) != null); i++) {
            Thread.sleep(20);
        }
        assertEquals("com.daldato.optimizer.action.VPN_STOP", shadowOf(service).getBroadcastIntents().get(0).getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
