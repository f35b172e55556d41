package com.daldato.optimizer.module.accelerate.accessbility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

import ellanix.AppStartSettles;
import ellanix.BroadcastHelper;
import ellanix.SystemComponents;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The accessibility clean: the guide screen, the service's connect and its top-app reports. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityFlowTest {
    private final List<Intent> heard = new ArrayList<Intent>();
    private Application app;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.acc.accessibility.connected");
        filter.addAction("action.acc.accessibility.unconnected");
        filter.addAction("action.top.app.change");
        filter.addAction("action.acc.forcestop.buttonnofind");
        BroadcastHelper.registerInternalReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    private static Intent guideIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), OpenAccessibilityActivity.class)
                .putExtra("extra.is_open_main_page", true).putExtra("extra.from", 2);
    }

    @Test
    public void serviceConnectingWhileGuideWaitsOpensBoost() {
        ActivityController<OpenAccessibilityActivity> c = Robolectric.buildActivity(OpenAccessibilityActivity.class, guideIntent()).setup();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(c.get()).getNextStartedActivityForResult().intent.getAction());

        // Android binds the service once the user turns it on; it announces the connect.
        DXAccessibilityService service = Robolectric.buildService(DXAccessibilityService.class).create().get();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("srvconn", false));

        c.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SuperAccMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra.superacc_open", false));
        assertEquals("action.acc.accessibility.connected", heard.get(0).getAction());
        assertEquals(2, heard.get(0).getIntExtra("extra.from", -1));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void returningFromSettingsWithoutConnectReportsUnconnected() {
        ActivityController<OpenAccessibilityActivity> c = Robolectric.buildActivity(OpenAccessibilityActivity.class, guideIntent()).setup();
        Intent settings = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        shadowOf(c.get()).receiveResult(settings, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("action.acc.accessibility.unconnected", heard.get(0).getAction());
        assertEquals("com.daldato.optimizer.module.accelerate.PhoneAccActivity",
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startedServiceLooksForForceStopOnTheDetailsPage() {
        DXAccessibilityService service = Robolectric.buildService(DXAccessibilityService.class).create().get();
        BroadcastHelper.sendInternalBroadcast(app, new Intent("action.acc.start_accessibility"));
        shadowOf(Looper.getMainLooper()).idle();
        // The page's nodes can't be searched without Android's accessibility connection, so the
        // monitor reports the button as not found.
        AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain();
        page.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(SystemComponents.getSettingsPackage(app));
        event.setClassName("com.android.settings.AppDetails");
        shadowOf(event).setSourceNode(page);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        Intent notFound = heard.get(heard.size() - 1);
        assertEquals("action.acc.forcestop.buttonnofind", notFound.getAction());
        assertEquals("forcestop", notFound.getStringExtra("type"));
    }

    @Test
    public void windowEventIsReportedAsTopApp() {
        DXAccessibilityService service = Robolectric.buildService(DXAccessibilityService.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.game");
        event.setClassName("com.example.game.Main");
        shadowOf(event).setSourceNode(AccessibilityNodeInfo.obtain());
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("action.top.app.change", heard.get(0).getAction());
        assertEquals("com.example.game", heard.get(0).getStringExtra("curr_app_pkg"));
        assertEquals("com.example.game.Main", heard.get(0).getStringExtra("curr_app_cls"));
    }
}
