/*
 * Background worker that kills the process of each listed app in order, using one OOM score
 * snapshot for all of them. For each item it reports start, progress and done, then reports
 * finished once. Before that final callback it requests garbage collection and waits half a
 * second.
 */
package ellanix;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleanThread extends Thread {
    private ScanListener callback;
    private List items;
    private final Context context;

    public ProcessCleanThread(Context context, List list, ScanListener scanListener) {
        this.callback = scanListener;
        this.items = new ArrayList();
        // The list is copied so later changes, such as reset clearing the caller's list, don't
        // reach the loop. If copying throws, for example on a null list, nothing is cleaned.
        try {
            this.items.addAll(list);
        } catch (Exception e) {
            this.items = new ArrayList();
        }
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        boolean callbackNotNull = this.callback != null;
        SparseIntArray oomScores = OomScoreUtils.getScores();
        for (int i = 0; i < this.items.size(); i++) {
            AppInfo2 currentItem = (AppInfo2) this.items.get(i);
            if (callbackNotNull) {
                this.callback.onItemStart(currentItem.packageName);
            }
            PackageHelper.killProcess(this.context, currentItem.packageName, oomScores);
            if (callbackNotNull) {
                // Progress uses the zero-based index, so 3 items report 0/3, 1/3 and 2/3, never
                // 3/3.
                this.callback.onProgress((long) i, (long) this.items.size());
                this.callback.onItemDone(currentItem.packageName);
            }
        }
        System.gc();
        System.runFinalization();
        System.gc();
        // onFinished comes after this pause, so the memory reading in the manager's finish is
        // taken half a second later.
        SystemClock.sleep(500);
        if (callbackNotNull) {
            this.callback.onFinished(true);
        }
    }
}
