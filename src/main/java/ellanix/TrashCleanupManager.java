package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Auto clean of the daily trash scan: with auto clean on (space clean settings), the daily scan
 * covers only the types that may be cleaned unasked, and cleanupRemoved deletes what it found.
 * Keeps the total size cleaned this way.
 */
public class TrashCleanupManager {
    private static final String PREFS = "trash_cleanup";
    private static TrashCleanupManager instance;
    private final Context context;
    private long cleanedTotal;
    private long pendingCleaned;

    private TrashCleanupManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refreshIndex();
    }

    public static synchronized TrashCleanupManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrashCleanupManager(context);
        }
        return instance;
    }

    /** Reloads the stored total. */
    public synchronized void refreshIndex() {
        cleanedTotal = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("cleaned_total", 0L);
    }

    /** Stores the size cleaned since the last save. */
    public synchronized void saveChanges() {
        cleanedTotal += pendingCleaned;
        pendingCleaned = 0L;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("cleaned_total", cleanedTotal).apply();
    }

    public synchronized long getCleanedTotal() {
        return cleanedTotal + pendingCleaned;
    }

    /** The types auto clean may remove, or the types as given when auto clean is off. */
    public TrashType[] filterTypes(TrashType[] types) {
        if (!ScanHistoryUtil.isAutoCleanEnabled(context)) {
            return types;
        }
        List<TrashType> kept = new ArrayList<TrashType>();
        for (TrashType type : types) {
            if (isAutoCleanType(type)) {
                kept.add(type);
            }
        }
        return kept.toArray(new TrashType[kept.size()]);
    }

    private boolean isAutoCleanType(TrashType type) {
        switch (type) {
            case APP_CACHE:
            case LOG_FILE:
            case TEMP_FILE:
            case EMPTY_FOLDER:
            case THUMBNAIL:
            case INVALID_TYPE:
                return true;
            case APK_FILE:
                return ScanHistoryUtil.isApkCleanEnabled(context);
            default:
                return false;
        }
    }

    /** Cleans the found items of the auto-clean types and saves the size freed. */
    public void cleanupRemoved(List items) {
        long freed = 0L;
        for (Iterator it = new ArrayList(items).iterator(); it.hasNext();) {
            TrashItem item = (TrashItem) it.next();
            if (!item.isCleaned() && isAutoCleanType(item.trashType)) {
                item.clean(context);
                freed += item.size;
            }
        }
        synchronized (this) {
            pendingCleaned += freed;
        }
        saveChanges();
    }
}
