package com.daldato.optimizer.pluginv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.daldato.optimizer.pluginv2.host.PluginPendingActivity;
import com.daldato.optimizer.pluginv2.tickets.TicketReceiver;
import com.daldato.optimizer.pluginv2.tickets.TicketTransferActivity;
import com.daldato.optimizer.pluginv2.tickets.TicketsShortCutActivity;

import ellanix.AppStartSettles;
import ellanix.TicketLauncher;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin entries as Android starts them, with the tickets plugin not installed: the ticket
 * alarm broadcast, the tickets shortcut, the pending-intent trampoline and the background
 * provider's plugin locks.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginEntriesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        Field f = TicketLauncher.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void ticketAlarmOpensTheTransferWhichSendsTheAlarmOnToThePluginOrItsGuide() {
        app.sendBroadcast(new Intent(app, TicketReceiver.class)
                .putExtra("extra.common.intent.action", "ticket.alarm.DEPART"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent transfer = shadowOf(app).getNextStartedActivity();
        assertEquals(TicketTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("ticket.alarm.DEPART", transfer.getStringExtra("extra.alarm.action"));
        assertFalse(transfer.getBooleanExtra("extra.is.top", true));

        Activity a = Robolectric.buildActivity(TicketTransferActivity.class, transfer).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.tickets.ticketnotice.TicketAlarmActivity", next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortcutAndTrampolineFinishAfterForwarding() {
        Activity shortcut = Robolectric.buildActivity(TicketsShortCutActivity.class).setup().get();
        assertEquals("com.daldato.optimizer.pluginv2.tickets.TicketsPluginGuideActivity",
                shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shortcut.isFinishing());

        // a plugin intent whose plugin isn't installed has no host stub: nothing is started
        Intent target = new Intent().setClassName("com.baidu.tickets", "com.baidu.tickets.X");
        Activity pending = Robolectric.buildActivity(PluginPendingActivity.class,
                new Intent().putExtra("plugin_intent", target)).setup().get();
        assertNull(shadowOf(pending).getNextStartedActivity());
        assertTrue(pending.isFinishing());
    }

    @Test
    public void backgroundProviderLocksAPluginOnceUntilUnlocked() {
        ContentResolver cr = app.getContentResolver();
        Uri uri = Uri.parse("content://com.daldato.optimizer.pluginv2.BackgroundProvider");
        assertEquals(1, cr.call(uri, "plugin_lock", "com.baidu.tickets", null).getInt("plugin_lock"));
        assertEquals(2, cr.call(uri, "plugin_lock", "com.baidu.tickets", null).getInt("plugin_lock"));
        assertEquals(1, cr.call(uri, "plugin_unlock", "com.baidu.tickets", null).getInt("plugin_unlock"));
        assertEquals(1, cr.call(uri, "plugin_lock", "com.baidu.tickets", null).getInt("plugin_lock"));
        Bundle loaded = cr.call(uri, "plugin_has_loaded", "com.baidu.tickets", null);
        assertEquals(0, loaded.getInt("plugin_has_loaded"));
        assertNull(cr.call(uri, "plugin_lock", "", null));
    }
}
