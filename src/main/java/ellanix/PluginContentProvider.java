/*
 * Serves plugin requests from other processes through both query and call. The first argument is
 * either a command applied to a package name (plugin_lock, plugin_unlock, plugin_has_loaded) or a
 * provider authority. An authority, together with a class name, asks PluginManager to install a
 * provider and return its binder. query answers with one-row cursors or a BinderCursor, and call
 * answers with Bundles. Insert, update, delete and getType only log and return null or 0.
 */
package ellanix;

import android.content.ContentProvider;
import com.daldato.optimizer.pluginv2.host.PluginPackageManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.daldato.optimizer.pluginv2.host.PluginPackageManager;

import java.util.HashSet;

public class PluginContentProvider extends ContentProvider {

    /**
     * Holds the package names currently locked. It is shared by query and call and guarded by
     * synchronizing on the set, since provider methods can run on several binder threads.
     */
    private final HashSet lockedPlugins = new HashSet();

    @Override
    public boolean onCreate() {
        PluginLog2.debug("PluginProvider", "onCreate");
        return false;
    }

    /**
     * Returns null before the provider has a context; otherwise delegates to
     * PluginManager.installProvider, whose result may also be null.
     */
    private IBinder getPluginBinder(String authority, String className) {
        Context context = this.getContext();
        if (context == null) {
            return null;
        } else {
            PluginManager manager = PluginManager.getInstance(context);
            return manager.installProvider(authority, className);
        }
    }

    /**
     * The check and the insert share one synchronized block, so two callers can never both get 1
     * for the same package.
     */
    private int lockPlugin(String pkgName) {
        // 1: lock acquired, 2: already locked
        int result = 2;
        synchronized (lockedPlugins) {
            if (!lockedPlugins.contains(pkgName)) {
                lockedPlugins.add(pkgName);
                result = 1;
            }
        }
        PluginLog2.debug("PluginProvider", "lockPlugin" +
                " pkgName=" + pkgName +
                ", result=" + result);
        return result;
    }

    /**
     * Always reports 1, whether or not the package was locked; removing an absent name changes
     * nothing.
     */
    private int unlockPlugin(String pkgName) {
        synchronized (lockedPlugins) {
            lockedPlugins.remove(pkgName);
        }
        PluginLog2.debug("PluginProvider", "unlockPlugin" +
                " pkgName=" + pkgName);
        return 1;
    }

    /**
     * Returns 1 when the plugin package manager knows the package, and 0 otherwise, including when
     * no context is attached yet.
     */
    private int isPluginLoaded(String pkgName) {
        Context context = getContext();
        if (context != null) {
            PluginManager manager = PluginManager.getInstance(context);
            PluginPackageManager pm = manager.getPackageManager();
            if (pm.getPlugin(pkgName) != null)
                return 1;
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PluginLog2.debug("PluginProvider", "query uri=" + uri);
        // Both projection entries must be non-empty: index 0 selects the command or authority, and
        // index 1 carries the package or class name.
        if (projection != null && !TextUtils.isEmpty(projection[0]) && !TextUtils.isEmpty(projection[1])) {
            MatrixCursor cursor;
            if ("plugin_lock".equals(projection[0])) {
                int result = lockPlugin(projection[1]);
                cursor = new MatrixCursor(new String[]{"plugin_lock"}, 1);
                cursor.addRow(new Object[]{Integer.valueOf(result)});
                return cursor;
            }
            if ("plugin_unlock".equals(projection[0])) {
                int result = unlockPlugin(projection[1]);
                // The unlock result uses the plugin_lock column name, so cursor readers read that
                // column for either command.
                cursor = new MatrixCursor(new String[]{"plugin_lock"}, 1);
                cursor.addRow(new Object[]{Integer.valueOf(result)});
                return cursor;
            }
            if ("plugin_has_loaded".equals(projection[0])) {
                int result = isPluginLoaded(projection[1]);
                cursor = new MatrixCursor(new String[]{"plugin_has_loaded"}, 1);
                cursor.addRow(new Object[]{Integer.valueOf(result)});
                return cursor;
            }
            // Any other first entry is treated as an authority; the binder travels in the cursor's
            // extras, not its rows.
            IBinder iBinder = getPluginBinder(projection[0], projection[1]);
            if (iBinder != null) {
                return new BinderCursor(iBinder);
            }
        }
        PluginLog2.debug("PluginProvider", "query return null");
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        PluginLog2.debug("PluginProvider", "call method=" + method + ", arg=" + arg);
        // Dispatches like query but takes method and arg, and returns each command's result under
        // a key equal to the command name.
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(arg))
            return null;
        Bundle result;
        if ("plugin_lock".equals(method)) {
            int rc = lockPlugin(arg);
            result = new Bundle();
            result.putInt("plugin_lock", rc);
            return result;
        }
        if ("plugin_unlock".equals(method)) {
            int rc = unlockPlugin(arg);
            result = new Bundle();
            result.putInt("plugin_unlock", rc);
            return result;
        }
        if ("plugin_has_loaded".equals(method)) {
            int rc = isPluginLoaded(arg);
            result = new Bundle();
            result.putInt("plugin_has_loaded", rc);
            return result;
        }
        IBinder iBinder = getPluginBinder(method, arg);
        if (iBinder != null) {
            // Wrapped under plugin_binder, the same key that BinderCursor.getBinderFromBundle
            // reads.
            BinderHolder holder = new BinderHolder(iBinder);
            result = new Bundle();
            result.putParcelable("plugin_binder", holder);
            return result;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Data operations are not served here; each one only logs its URI.
        PluginLog2.debug("PluginProvider", "getType uri=" + uri);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        PluginLog2.debug("PluginProvider", "insert uri=" + uri);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        PluginLog2.debug("PluginProvider", "delete uri=" + uri);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        PluginLog2.debug("PluginProvider", "update uri=" + uri);
        return 0;
    }

}
