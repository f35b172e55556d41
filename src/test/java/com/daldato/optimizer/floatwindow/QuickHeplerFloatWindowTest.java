package com.daldato.optimizer.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import ellanix.AppStartSettles;
import ellanix.BroadcastHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating memory ball: its overlay window follows the home and quick-helper broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class QuickHeplerFloatWindowTest {
    private Application app;

    @Before
    public void setUp() {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
    }

    private int windows() {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    private void send(Intent intent) {
        BroadcastHelper.sendInternalBroadcast(app, intent);
    }

    @Test
    public void theBallShowsOnHomeAndHidesWhileTheQuickHelperIsOpen() {
        app.getSharedPreferences("com.baidu.mobilesecurity.intl_preferences", 0).edit()
                .putBoolean("float_window_only_home", true).commit();
        Intent start = new Intent(app, QuickHeplerFloatWindow.class).putExtra("extra.fw_is_only_home", true);
        Robolectric.buildService(QuickHeplerFloatWindow.class, start).create().startCommand(0, 1);
        int idle = windows();

        send(new Intent("com.daldato.optimizer.action.ENTER_HOME"));
        assertEquals(idle + 1, windows());
        send(new Intent("com.daldato.optimizer.action.UPDATE_QUICK_HELPER_WINDOW_VISIBILITY")
                .putExtra("extra.quick_helper_activity_showing", true));
        assertEquals(idle, windows());
        send(new Intent("com.daldato.optimizer.action.ENTER_HOME"));
        assertEquals(idle + 1, windows());
        // With auto-hide on, leaving home takes the ball away.
        app.getSharedPreferences("com.baidu.mobilesecurity.intl_preferences", 0).edit()
                .putBoolean("float_window_auto_hide", true).commit();
        send(new Intent("com.daldato.optimizer.action.EXIT_HOME"));
        assertEquals(idle, windows());
    }
}
