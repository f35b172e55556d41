package ellanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetServerManagerTest {
    private Application app;
    private WidgetServerManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        Constructor<WidgetServerManager> c = WidgetServerManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        manager = c.newInstance();
        set(WidgetServerManager.class, "INSTANCE", null, manager);
        set(RemoteViewsDispatcher.class, "manager", RemoteViewsDispatcher.getInstance(), manager);
        ComponentRegistry.getInstance().clearReceivers();
    }

    private static void set(Class<?> cls, String name, Object target, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void withoutServersQueuedIntentsAreReplayedToTheirReceivers() throws Exception {
        ComponentName receiver = new ComponentName(app, "cn.com.valrerix.android.sevenkey.SevenKeyWidget");
        ComponentRegistry.getInstance().addReceiver(receiver, new Intent("android.appwidget.action.APPWIDGET_UPDATE"));
        manager.connectServers(app);
        assertTrue(manager.isInitialized());
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            List<Intent> intents = shadowOf(app).getBroadcastIntents();
            sent = intents.isEmpty() ? null : intents.get(0);
        }
        assertEquals(receiver, sent.getComponent());
        assertTrue(ComponentRegistry.getInstance().getReceivers().isEmpty());
    }

    /** A launcher's widget server (protocol version 3) that is installed and running. */
    public static ComponentName runLauncherWidgetServer(Application app) {
        ComponentName server = new ComponentName("com.example.launcher", "com.example.launcher.WidgetServer");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = server.getPackageName();
        info.serviceInfo.name = server.getClassName();
        info.serviceInfo.metaData = new Bundle();
        info.serviceInfo.metaData.putInt("android.dxwidget.version", 3);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.daldato.dxwidget.action.DX_WIDGET_SERVICE_V3"), info);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = server;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return server;
    }

    @Test
    public void runningServerIsBoundAndGetsTheIdsOfItsHost() throws Exception {
        ComponentName server = runLauncherWidgetServer(app);
        final List<int[]> updates = new ArrayList<int[]>();
        final Binder binder = new Binder();
        WidgetHandler host = new WidgetHandler() {
            public IBinder asBinder() { return binder; }
            public int getHostId() { return 3; }
            public int[] getAppWidgetIds(ComponentName provider) { return new int[] { (3 << 26) | 5 }; }
            public void updateAppWidget(int[] ids, RemoteViews views) { updates.add(ids); }
            public void updateAllAppWidgets(ComponentName provider, RemoteViews views) { }
        };
        binder.attachInterface(host, WidgetServerFactory.DESCRIPTOR);
        shadowOf(app).setComponentNameAndServiceForBindService(server, binder);

        manager.connectServers(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isInitialized());
        assertSame(host, manager.getWidgetByHostId(3));
        assertNull(manager.getWidgetByHostId(4));
        assertTrue(manager.isServerAlive("com.example.launcher"));
        RemoteViews views = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
        assertTrue(RemoteViewsDispatcher.getInstance().updateViews(new int[] { (3 << 26) | 5, (7 << 26) | 1, (3 << 26) | 6 }, views));
        assertArrayEquals(new int[] { (3 << 26) | 5, (3 << 26) | 6 }, updates.get(0));
        assertArrayEquals(new int[] { (3 << 26) | 5 }, RemoteViewsDispatcher.getInstance().getWidgetIds(server));
    }
}
