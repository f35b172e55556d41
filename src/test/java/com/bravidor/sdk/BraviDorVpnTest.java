package com.bravidor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bravidor.mini.vpn.vpn.LocalVpnService;
import com.bravidor.sdk.internal.QBConfigsMgr;
import com.bravidor.sdk.internal.RegistManager;
import com.daldato.optimizer.stub.SaveFlowVpnEndpoints;
import com.daldato.optimizer.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BraviDorVpnTest {

    // One server for the JVM: the SDK's address is read once, when ServerUrls loads.
    private static StubServer server;
    private static SaveFlowVpnEndpoints endpoints;
    private Application app;
    private BraviDor sdk;

    @Before
    public void setUp() throws Exception {
        ellanix.AppStartSettles.settle();
        if (server == null) {
            server = StubServer.start();
            endpoints = SaveFlowVpnEndpoints.register(server);
        }
        // The SDK's singletons keep the context they were made with; each test has a new one.
        for (Class c : new Class[]{BraviDor.class, com.bravidor.mini.vpn.vpn.VpnServiceManager.class,
                com.bravidor.sdk.internal.UserManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_PRIVILEGED_PHONE_STATE");
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        sdk = BraviDor.getInstance(app, "6");
    }

    @Test
    public void registerThenQuerySavedTraffic() throws Exception {
        assertNull("no token yet", sdk.queryTraffic(null, null, null));
        assertEquals(RegistManager.SUCCESS, sdk.registerBraviDor());
        assertTrue(sdk.isRegistered());
        String token = QBConfigsMgr.getUserToken(app);
        endpoints.record(token, "2024-05-01", "com.example.video", 1000, 400);
        endpoints.record(token, "2024-05-03", "com.example.video", 500, 500);

        List infos = sdk.queryTraffic("com.example.video", "2024-05-02", null);
        assertEquals(1, infos.size());
        TrafficInfo info = (TrafficInfo) infos.get(0);
        assertEquals("2024-05-03", info.getDate());
        assertEquals(500L, info.getBytesBefore());
    }

    @Test
    public void registerRefusedWithoutSim() {
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(RegistManager.NO_SIM, sdk.registerBraviDor());
    }

    @Test
    public void compatibilityIsConflictWithoutNativeLibrary() {
        assertEquals(BraviDor.CC_UNSUPPORTED_CONFLICT, sdk.checkCompatibility());
        assertFalse(sdk.isSupportVpn());
    }

    @Test
    public void approveAsksConsentThenOpenStartsTheService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowVpnService.setPrepareResult(new Intent("com.android.vpndialogs.CONFIRM"));
        assertEquals(BraviDor.VPN_APPROVE_PENDING, sdk.approve(activity));
        assertEquals(BraviDor.VPN_APPROVE_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(sdk.openVpn());

        ShadowVpnService.setPrepareResult(null);
        assertEquals(BraviDor.VPN_APPROVE_SUCCESS, sdk.approve(activity));
        assertTrue(sdk.openVpn());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalVpnService.START_VPN_ACTION, started.getAction());
        assertTrue(QBConfigsMgr.isAutoStartVpnService(app));

        sdk.closeVpn();
        assertEquals(LocalVpnService.STOP_VPN_ACTION, shadowOf(app).getNextStartedService().getAction());
        assertFalse(QBConfigsMgr.isAutoStartVpnService(app));
    }

    @Test
    public void networkChangeRestartsAnOpenVpnOnMobileNet() {
        QBConfigsMgr.setAutoStartVpnServiceState(app, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("cmnet");
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LocalVpnService.START_VPN_ACTION, started.getAction());
    }

    @Test
    public void serviceStopRequestBroadcastsStop() throws Exception {
        LocalVpnService service = Robolectric.buildService(LocalVpnService.class).create().get();
        service.onStartCommand(new Intent(LocalVpnService.STOP_VPN_ACTION), 0, 1);
        for (int i = 0; i < 100 && shadowOf(service).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("com.daldato.optimizer.action.VPN_STOP", shadowOf(service).getBroadcastIntents().get(0).getAction());
    }
}
