package ellanix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Card 2: the redundant apps of SimilarAppIndex (an older app of a category that holds several).
 * A tap asks Android to uninstall it.
 */
public class SimilarAppTask extends ManageCardTask {

    private int firstCount = -1;

    public SimilarAppTask(Activity activity, ActionCallback emptyCallback, int cardType) {
        super(activity, emptyCallback, cardType);
    }

    @Override
    protected Map<String, Long> scan() {
        Map<String, Long> found = new LinkedHashMap<String, Long>();
        SparseArray groups = SimilarAppIndex.getInstance(activity).getSimilarApps(!DeviceChecker.isRooted());
        for (int i = 0; i < groups.size(); i++) {
            for (Iterator it = ((List) groups.valueAt(i)).iterator(); it.hasNext();) {
                SimilarAppEntry entry = (SimilarAppEntry) it.next();
                if (entry.redundant) {
                    found.put(entry.packageName, StorageUtil.getAppSize(activity, entry.packageName));
                }
            }
        }
        if (firstCount < 0) {
            firstCount = found.size();
        }
        return found;
    }

    @Override
    protected void act(String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /** Similar apps found by the first scan. */
    public int getAppCount() {
        return Math.max(firstCount, 0);
    }

    /** Similar apps removed since the first scan. */
    public int getCompletedCount() {
        return Math.max(firstCount - getCount(), 0);
    }

    public int getSimilarCount() {
        return getCount();
    }

    public long getSimilarSize() {
        return getTotalSize();
    }
}
