package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The switch widget's config store, its keys' drawing and taps, and the switches' toggles. */
@RunWith(RobolectricTestRunner.class)
public class SevenKeySwitchesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storeKeepsConfigsOfPlacedWidgetsAndTheirAdminNeed() {
        WidgetConfig config = WidgetStore.getConfig(app, 1);
        config.bkgType = 2;
        config.switchIds[6] = WidgetConfig.SWITCH_LOCK_SCREEN;
        WidgetStore.save(app, config);

        assertEquals(0, WidgetStore.loadConfigs(app).size());
        assertFalse(WidgetStore.needsDeviceAdmin(app));

        WidgetStore.saveWidgetIds(app, 1, new int[] { 5, 9 });
        List configs = WidgetStore.loadConfigs(app);
        WidgetConfig stored = (WidgetConfig) configs.get(0);
        assertEquals(1, configs.size());
        assertEquals(2, WidgetStore.getWidgetCount(app, 1));
        assertEquals(2, stored.bkgType);
        assertEquals(WidgetConfig.SWITCH_LOCK_SCREEN, stored.switchIds[6]);
        assertTrue(WidgetStore.needsDeviceAdmin(app));
    }

    @Test
    public void keyShowsStateAndItsTapSendsTheToggle() {
        ContentResolver.setMasterSyncAutomatically(false);
        WidgetConfig config = new WidgetConfig(0);
        config.switchIds[2] = 2;
        RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.sevenkey_widget_white);
        new SyncAction().updateView(app, views, config, 2, 1, Application.class);

        ImageView key = (ImageView) views.apply(app, new FrameLayout(app)).findViewById(R.id.widget_key_3);
        assertEquals(90, key.getImageAlpha());
        key.performClick();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent tap = sent.get(sent.size() - 1);
        assertEquals("com.daldato.optimizer.action.SW_TOGGLE", tap.getAction());
        assertEquals(2, tap.getIntExtra("switch_id", -1));
        assertEquals(0, ((WidgetConfig) tap.getParcelableExtra("widget_config")).widgetType);
    }

    @Test
    public void togglesTurnTheSettingOver() {
        Action rotate = ToggleFactory.createSwitch6();
        Action location = new LocationAction();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean locationWasOn = location.readState(app);

        rotate.toggle(app, new WidgetConfig(0), null);
        location.toggle(app, new WidgetConfig(0), null);

        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(!locationWasOn, location.readState(app));
        assertTrue(((DelayedAction) location).isPending());
        location.onStateChanged(app, new Intent("android.location.PROVIDERS_CHANGED"));
        assertFalse(((DelayedAction) location).isPending());
    }
}
