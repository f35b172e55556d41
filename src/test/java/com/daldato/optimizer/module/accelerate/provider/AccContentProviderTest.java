package com.daldato.optimizer.module.accelerate.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccContentProviderTest {

    private static ContentValues row(String pkg, int state) {
        ContentValues v = new ContentValues();
        v.put("pkg", pkg);
        v.put("state", state);
        return v;
    }

    /** The resolver reaches the manifest's provider by its authority; each path keeps its own rows. */
    @Test
    public void storesRowsPerPathAndNotifiesObservers() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final boolean[] changed = new boolean[1];
        resolver.registerContentObserver(AccContentProvider.preventWakeUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });

        assertEquals(2, resolver.bulkInsert(AccContentProvider.preventWakeUri,
                new ContentValues[] { row("a.pkg", 1), row("b.pkg", 0) }));
        assertTrue(changed[0]);
        resolver.insert(AccContentProvider.gameAccUri, row("game.pkg", 1));

        ContentValues wake = new ContentValues();
        wake.put("wake_count", 5);
        assertEquals(1, resolver.update(AccContentProvider.preventWakeUri, wake, "pkg=?", new String[] { "b.pkg" }));

        Cursor c = resolver.query(AccContentProvider.preventWakeUri, new String[] { "pkg", "state", "wake_count" }, null, null, "pkg");
        assertEquals(2, c.getCount());
        c.moveToPosition(1);
        assertEquals("b.pkg", c.getString(0));
        assertEquals(0, c.getInt(1));
        assertEquals(5, c.getInt(2));
        c.close();

        Cursor games = resolver.query(AccContentProvider.gameAccUri, null, null, null, null);
        assertEquals(1, games.getCount());
        games.close();

        assertEquals(1, resolver.delete(AccContentProvider.preventWakeUri, "pkg=?", new String[] { "a.pkg" }));
        assertEquals(0, resolver.delete(AccContentProvider.preventWakeUri, "pkg=?", new String[] { "a.pkg" }));
    }

    /** Paths the provider doesn't know answer null or 0. */
    @Test
    public void unknownPathIsRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri other = Uri.parse("content://com.baidu.mobilesecurity.intl.module.accelerate.provider/other");
        assertNull(resolver.query(other, null, null, null, null));
        assertNull(resolver.insert(other, row("x", 1)));
        assertEquals(0, resolver.delete(other, null, null));
        assertFalse(resolver.update(other, row("x", 1), null, null) > 0);
    }
}
