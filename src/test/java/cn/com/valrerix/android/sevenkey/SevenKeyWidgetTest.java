package cn.com.valrerix.android.sevenkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import ellanix.AlertDialogBuilder;
import ellanix.AppStartSettles;
import ellanix.HostCallback;
import ellanix.WidgetHandler;
import ellanix.WidgetConfig;
import ellanix.WidgetServerManagerTest;
import ellanix.WidgetStore;

/** The switch widget as the launcher places and taps it, and its settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SevenKeyWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's settings provider, which Robolectric serves only through Settings' own calls. */
    public static class SettingsRows extends ContentProvider {
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] { "name", "value" });
            rows.addRow(new Object[] { args[0], Settings.Global.getString(getContext().getContentResolver(), args[0]) });
            return rows;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void placedWidgetDrawsItsKeysAndATapTogglesTheSetting() {
        Robolectric.setupContentProvider(SettingsRows.class, "settings");
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        WidgetConfig config = WidgetStore.getConfig(app, 0);
        config.switchIds[0] = 6;
        WidgetStore.save(app, config);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, SevenKeyWidget.class);
        int widgetId = 41;
        shadowOf(manager).bindAppWidgetId(widgetId, provider);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
        idle();
        assertEquals(1, WidgetStore.getWidgetCount(app, 0));
        ImageView key = (ImageView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_key_1);
        assertEquals(90, key.getImageAlpha());

        key.performClick();
        idle();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        key = (ImageView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_key_1);
        assertEquals(255, key.getImageAlpha());
    }

    @Test
    public void removedWidgetIsNoLongerMarkedActive() {
        Robolectric.setupContentProvider(SettingsRows.class, "settings");
        ComponentName provider = new ComponentName(app, SevenKeyWidget.class);
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(43, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 43 }));
        idle();
        assertTrue(WidgetStore.isWidgetActive(app));

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 43));
        idle();
        assertEquals(false, WidgetStore.isWidgetActive(app));
    }

    @Test
    public void addWidgetFlowSavesThePickedKeyOrCancels() {
        Intent intent = new Intent(app, WidgetConfigActivity.class).putExtra("appWidgetId", 7);
        WidgetConfigActivity activity = Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.spinner_1).performClick();
        ListView keys = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        keys.performItemClick(null, 9, 9);
        activity.findViewById(R.id.btn_page_bottom).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("appWidgetId", 0));
        assertEquals(6, WidgetStore.getConfig(app, 0).switchIds[0]);

        WidgetConfigActivity noId = Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent(app, WidgetConfigActivity.class)).setup().get();
        assertTrue(noId.isFinishing());
    }

    @Test
    public void settingsScreenEditsThePlacedWidgetOrShowsItIsMissing() {
        SevenKeyActivity empty = Robolectric.buildActivity(SevenKeyActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.sevenkey_empty).getVisibility());

        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(3, new ComponentName(app, SevenKeyWidget.class));
        SevenKeyActivity one = Robolectric.buildActivity(SevenKeyActivity.class).setup().get();
        assertEquals(View.VISIBLE, one.findViewById(R.id.sevenkey_config_view).getVisibility());
        one.findViewById(R.id.spinner_7).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 11, 11);
        one.findViewById(R.id.btn_page_bottom).performClick();

        // The lock key needs device admin: the save waits for the admin dialog.
        assertEquals(WidgetConfig.SWITCH_LOCK_SCREEN, WidgetStore.getConfig(app, 0).switchIds[6]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        assertEquals(false, one.isFinishing());
    }

    @Test
    public void lockKeyLocksWithAdminElseAsksForIt() {
        StartLockScreenActivity asking = Robolectric.buildActivity(StartLockScreenActivity.class).setup().get();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_positive).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, next.getAction());
        assertTrue(asking.isFinishing());

        ComponentName admin = new ComponentName(app, AntiUninstallAdmin.class);
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        StartLockScreenActivity locking = Robolectric.buildActivity(StartLockScreenActivity.class).setup().get();
        assertTrue(locking.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void brightnessScreenAppliesTheStoredLevelThenCloses() throws Exception {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        BrightnessSettingsActivity activity = Robolectric.buildActivity(BrightnessSettingsActivity.class).setup().get();
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        Thread.sleep(700);
        idle();
        assertTrue(activity.isFinishing());
    }

    /** A launcher's widget server runs with host 3, which holds one switch widget of this app (type 1). */
    @Test
    public void launcherHostWidgetIsDrawnAndRedrawnWithTheType1Config() throws Exception {
        AppStartSettles.settle();
        Class<?> cls = Class.forName("ellanix.WidgetServerManager");
        Constructor<?> c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        Field instance = cls.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, c.newInstance());
        ComponentName server = WidgetServerManagerTest.runLauncherWidgetServer(app);
        final int widgetId = (3 << 26) | 5;
        final List<RemoteViews> drawn = new ArrayList<RemoteViews>();
        final Binder binder = new Binder();
        WidgetHandler host = new WidgetHandler() {
            public IBinder asBinder() { return binder; }
            public int getHostId() { return 3; }
            public int[] getAppWidgetIds(ComponentName provider) { return new int[] { widgetId }; }
            public void updateAppWidget(int[] ids, RemoteViews views) { drawn.add(views); }
            public void updateAllAppWidgets(ComponentName provider, RemoteViews views) { }
        };
        binder.attachInterface(host, "com.daldato.dxwidget.IWidgetServer");
        shadowOf(app).setComponentNameAndServiceForBindService(server, binder);
        Robolectric.setupContentProvider(SettingsRows.class, "settings");
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        // The service binds the running server as it comes up; the host's connect notice then draws and keeps the ids.
        ServiceController<SevenKeyWidgetClientService> service = Robolectric.buildService(
                SevenKeyWidgetClientService.class, new Intent(HostCallback.ACTION_HOST_CONNECTED)).create();
        idle();
        service.startCommand(0, 1);
        shadowOf(app).clearStartedServices();
        assertEquals(1, drawn.size());
        assertEquals(255, ((ImageView) drawn.get(0).apply(app, null).findViewById(R.id.widget_key_1)).getImageAlpha());
        assertEquals(1, WidgetStore.getWidgetCount(app, 1));

        // Wi-Fi (on) is the first key; the host's configure screen puts rotation (off) there instead and the widget asks the service to redraw.
        Intent intent = new Intent(app, DXWidgetConfigActivity.class).putExtra("appWidgetId", widgetId);
        DXWidgetConfigActivity activity = Robolectric.buildActivity(DXWidgetConfigActivity.class, intent).setup().get();
        activity.findViewById(R.id.spinner_1).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 9, 9);
        activity.findViewById(R.id.btn_page_bottom).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(6, WidgetStore.getConfig(app, 1).switchIds[0]);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("com.daldato.optimizer.action.DXWIDGET_UPDATE", update.getAction());
        service.withIntent(update).startCommand(0, 2);
        ImageView key = (ImageView) drawn.get(1).apply(app, null).findViewById(R.id.widget_key_1);
        assertEquals(90, key.getImageAlpha());
    }
}
