package ellanix;

import android.content.Context;
import android.os.Binder;

import com.daldato.optimizer.engine.trash.TrashItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The trash manager service's binder. It keeps the media trash files registered by the scans and,
 * once started, drops those whose files have gone (checking once a minute).
 */
public class TrashManagerBinder extends Binder implements RemoteTrashService {
    private static final Map<String, TrashItem> registered = new HashMap<String, TrashItem>();
    private static final List<String> watched = new ArrayList<String>();
    private final Context context;
    private Thread checker;
    private static Thread current;

    public TrashManagerBinder(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (checker != null) {
            return;
        }
        checker = new Thread("trash-manager") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    pruneRemoved();
                    try {
                        sleep(60000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        checker.setDaemon(true);
        checker.start();
        synchronized (TrashManagerBinder.class) {
            if (current != null) {
                current.interrupt();
            }
            current = checker;
        }
    }

    @Override
    public void registerItem(TrashItem item) {
        synchronized (registered) {
            registered.put(item.filePath, item);
        }
    }

    @Override
    public void notifyItem(int event, String path) {
        synchronized (registered) {
            if (event == EVENT_WATCH && registered.containsKey(path) && !watched.contains(path)) {
                watched.add(path);
            } else if (event == EVENT_REMOVED) {
                watched.remove(path);
                registered.remove(path);
            }
        }
    }

    /** Drops the watched files that no longer exist; returns how many. */
    public static int pruneRemoved() {
        int removed = 0;
        synchronized (registered) {
            for (Iterator<String> it = watched.iterator(); it.hasNext();) {
                String path = it.next();
                if (path == null || !new File(path).exists()) {
                    it.remove();
                    registered.remove(path);
                    removed++;
                }
            }
        }
        return removed;
    }

    public static int getWatchedCount() {
        synchronized (registered) {
            return watched.size();
        }
    }
}
