/*
 * Static registry that tracks whether external media is mounted and keeps weak references to
 * listeners. The first registration registers one shared receiver with the app context, and
 * removing the last listener unregisters it.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaMountRegistry {
    /**
     * Read and written by MediaMountReceiver, and reset from the current storage state on every
     * register call.
     */
    static boolean mediaMounted;
    static List listeners;
    private static BroadcastReceiver receiver;
    /**
     * Non-null only while the receiver is registered, so it also serves as the registered flag.
     */
    private static Context appContext;
    
    static {
        appContext = null;
        listeners = new ArrayList();
        receiver = new MediaMountReceiver();
    }

    public static void register(MediaMountListener listener) {
        mediaMounted = StorageUtil.isExternalMounted();
        // Weak references let listeners be collected without unregistering; duplicates are not
        // checked, so registering the same listener twice adds two entries.
        listeners.add(new WeakReference(listener));
        if (appContext == null) {
            appContext = AppContextHolder.getContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            filter.addAction("android.intent.action.MEDIA_REMOVED");
            // Media broadcasts carry a file: URI, so without this data scheme the filter would not
            // match them.
            filter.addDataScheme("file");
            BroadcastHelper.registerPublicReceiver(appContext, receiver, filter);
        }
    }

    public static void unregister(MediaMountListener listener) {
        // Listeners are held as weak references, so match on the referent
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            if (((WeakReference) iterator.next()).get() == listener) {
                iterator.remove();
            }
        }
        // Cleared references still count toward the size, so the receiver stays registered while
        // any such entries remain.
        if (listeners.size() == 0 && appContext != null) {
            appContext.unregisterReceiver(receiver);
            appContext = null;
        }
    }
}
