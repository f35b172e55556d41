package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Rules other parts rest on: the request crypto, the name order, the download schema, media mount events. */
@RunWith(RobolectricTestRunner.class)
public class MiscHelpersTest {

    @Test
    public void cryptoRoundTripsAsHexAndSignsOrderFree() throws Exception {
        String cipher = CryptoUtils.encryptAes("{\"pkg\":\"a.b\"}", "key-1");
        assertTrue(cipher.matches("[0-9a-f]{32}"));
        assertEquals("{\"pkg\":\"a.b\"}", CryptoUtils.decryptAes(cipher, "key-1"));
        assertEquals("{\"pkg\":\"a.b\"}", CryptoUtils.decryptAes(cipher.toUpperCase(), "key-1"));
        try {
            assertFalse("{\"pkg\":\"a.b\"}".equals(CryptoUtils.decryptAes(cipher, "key-2")));
        } catch (javax.crypto.BadPaddingException expected) {
        }
        try {
            CryptoUtils.decryptAes("0g", "key-1");
            fail("non-hex text must be refused");
        } catch (IllegalArgumentException expected) {
        }
        // Joined in reverse case-insensitive order, then MD5.
        assertEquals(HashUtils.digest("cbA"), CryptoUtils.signParams(new String[]{"b", "A", "c"}));
        assertEquals(CryptoUtils.signParams(new String[]{"c", "b", "A"}), CryptoUtils.signParams(new String[]{"A", "c", "b"}));
    }

    @Test
    public void namesSortByCollatorAndSpamByNewest() {
        List<CollatableItem> items = new ArrayList<CollatableItem>();
        for (String name : Arrays.asList("beta", "Alpha", "alpha", "Gamma")) {
            items.add(item(name));
        }
        Collections.sort(items, new NameComparator());
        List<String> names = new ArrayList<String>();
        for (CollatableItem item : items) {
            names.add(item.getComparableName());
        }
        assertEquals(Arrays.asList("alpha", "Alpha", "beta", "Gamma"), names);

        // Spam messages list newest first.
        List<SmsRecord> records = new ArrayList<SmsRecord>();
        for (long date : new long[] {20L, 30L, 10L, 30L}) {
            SmsRecord r = new SmsRecord();
            r.date = date;
            records.add(r);
        }
        Collections.sort(records, new CountDescComparator(null));
        assertEquals(Arrays.asList(30L, 30L, 20L, 10L), Arrays.asList(records.get(0).date, records.get(1).date, records.get(2).date, records.get(3).date));
    }

    @Test
    public void downloadDatabaseUpgradesFromVersion1() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("apkdownloader.db", 0, null);
        old.execSQL("CREATE TABLE download_tasks (project TEXT NOT NULL, pkgName TEXT NOT NULL, appName TEXT,"
                + " versionName TEXT, versionCode INTEGER, apkSize INTEGER, apkUrl TEXT, iconUrl TEXT, apkChecksum TEXT,"
                + " savePath TEXT, fileName TEXT, apkType INTEGER, state INTEGER DEFAULT 0, createTime INTEGER,"
                + " updateTime INTEGER, PRIMARY KEY (project, pkgName))");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        assertEquals(3, db.getVersion());
        ContentValues values = new ContentValues();
        values.put("project", "bstore");
        values.put("pkgName", "a.b");
        values.put("suffix", "apk");
        values.put("downloadedSize", 10L);
        db.insertOrThrow("download_tasks", null, values);
        Cursor c = db.rawQuery("SELECT * FROM download_tasks", null);
        try {
            assertEquals(18, c.getColumnCount());
            assertEquals("resultCode", c.getColumnName(17));
        } finally {
            c.close();
            db.close();
        }
    }

    @Test
    public void mediaListenersHearOnlyChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        Field registered = MediaMountRegistry.class.getDeclaredField("appContext");
        registered.setAccessible(true);
        registered.set(null, null);
        MediaMountRegistry.listeners.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<Boolean> heard = new ArrayList<Boolean>();
        MediaMountListener listener = new MediaMountListener() {
            public void onMediaStateChanged(boolean mounted) {
                heard.add(mounted);
            }
        };
        MediaMountRegistry.register(listener);

        for (String action : new String[]{Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_REMOVED,
                Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_MOUNTED}) {
            app.sendBroadcast(new Intent(action, Uri.parse("file:///sdcard")));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList(false, true), heard);

        MediaMountRegistry.unregister(listener);
        assertEquals(null, registered.get(null));
    }

    private static CollatableItem item(final String name) {
        return new CollatableItem() {
            public String getComparableName() {
                return name;
            }
        };
    }
}
