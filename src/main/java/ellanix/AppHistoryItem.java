/*
 * Holds one app's history record (installed version, server version, download URL, icon location
 * and display flags) and also carries its download state and progress. The static listeners set
 * holds weak references to AppHistoryListener objects. Each item's ItemCallbackAdapter, returned
 * by getDownloadListener, forwards that item's download events to every listener in the set that
 * is still referenced.
 */
package ellanix;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppHistoryItem extends DownloadInfo implements DownloadItemCallback, DownloadItem2 {

    /**
     * Shared by all items. Entries are WeakReference wrappers, so a listener that is no longer
     * strongly held elsewhere stops getting events, but its entry stays in the set.
     */
    static Set listeners = Collections.synchronizedSet(new HashSet());
    public Drawable icon;
    public int progress;

    public String versionName2;
    public int versionCode2;
    public String serverVersionName;
    public int serverVersionCode;
    public long installTime;
    public String iconSavePath;
    public String iconFileName;
    public int state;
    public int showType;
    public int showRecord;
    private final DownloadListener callback;

    public AppHistoryItem() {
        // The defaults are state -1, showType 3 and showRecord 6. With these, a new item counts as
        // shown (isRecordShown) but as neither outdated nor downloading.
        state = -1;
        showType = 3;
        showRecord = 6;
        callback = new ItemCallbackAdapter(this);
    }

    /**
     * Compares by identity with each live reference, so registering the same listener twice adds
     * only one entry. Cleared references are skipped during the scan, not removed.
     */
    public static void addListener(AppHistoryListener listener) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            WeakReference reference = (WeakReference)iterator.next();
            if (reference.get() != null && reference.get() == listener)
                return;
        }

        listeners.add(new WeakReference(listener));
    }

    @Override
    public long getId() {
        return 0L;
    }

    public boolean hasDownloadUrl() {
        return apkUrl != null;
    }

    public boolean isRecordShown() {
        return showRecord == 6;
    }

    @Override
    public String getPkgName() {
        return pkgName;
    }

    @Override
    public int getDownloadState() {
        return state;
    }

    @Override
    public DownloadListener getDownloadListener() {
        return callback;
    }

    @Override
    public void setDownloadState(int state) {
        this.state = state;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isOutdated() {
        return showType == 5;
    }

    public boolean isDownloading() {
        return showType == 4;
    }

    public int state() {
        return 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isClickable() {
        return false;
    }
}
