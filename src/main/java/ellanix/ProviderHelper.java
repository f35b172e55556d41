package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * In-process access to table URIs of the form base/factoryClass/table: each URI is registered with the
 * DatabaseFactory class that opens its database, and the last path segment names the table.
 */
public class ProviderHelper {
    private static ProviderHelper instance;
    private final Context context;
    private final Map<Uri, String> factories = new HashMap<Uri, String>();
    private final Map<Uri, Integer> counts = new HashMap<Uri, Integer>();
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private ProviderHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProviderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderHelper(context);
        }
        return instance;
    }

    public synchronized void registerFactory(Uri uri, String factoryClass) {
        factories.put(uri, factoryClass);
        Integer n = counts.get(uri);
        counts.put(uri, n == null ? 1 : n + 1);
    }

    public void registerProvider(Uri uri, String factoryClass) { registerFactory(uri, factoryClass); }

    /** Drops the registration when the last registrant leaves. */
    public synchronized void unregisterFactory(Uri uri, String factoryClass) {
        Integer n = counts.get(uri);
        if (n == null || !factoryClass.equals(factories.get(uri))) {
            return;
        }
        if (n <= 1) {
            counts.remove(uri);
            factories.remove(uri);
        } else {
            counts.put(uri, n - 1);
        }
    }

    public void unregisterProvider(Uri uri, String factoryClass) { unregisterFactory(uri, factoryClass); }

    private synchronized SQLiteDatabase database(Uri uri) {
        String factoryClass = factories.get(uri);
        if (factoryClass == null) {
            throw new IllegalArgumentException("No database registered for " + uri);
        }
        SQLiteDatabase db = databases.get(factoryClass);
        if (db == null || !db.isOpen()) {
            try {
                db = ((DatabaseFactory) Class.forName(factoryClass).newInstance()).getDatabase(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(factoryClass, e);
            }
            databases.put(factoryClass, db);
        }
        return db;
    }

    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String orderBy) {
        return database(uri).query(uri.getLastPathSegment(), columns, selection, args, null, null, orderBy);
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = database(uri).insert(uri.getLastPathSegment(), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return database(uri).update(uri.getLastPathSegment(), values, selection, args);
    }

    public int delete(Uri uri, String selection, String[] args) {
        return database(uri).delete(uri.getLastPathSegment(), selection, args);
    }
}
