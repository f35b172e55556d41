/*
 * Turns one item's download events into calls on every still-referenced listener in
 * AppHistoryItem.listeners, passing that item each time. onUpdate and onProgress share
 * notifyListeners, which converts byte counts into a percent with DownloadHelper.calcPercent.
 * onFinished forwards the success flag and downloaded size. Cleared references are skipped.
 */
package ellanix;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class ItemCallbackAdapter implements DownloadListener {

    final AppHistoryItem item;

    ItemCallbackAdapter(AppHistoryItem appHistoryItem) {
        item = appHistoryItem;
    }

    @Override
    public void onStateChanged(int state) {
        for (Iterator iterator = AppHistoryItem.listeners.iterator(); iterator.hasNext();) {
            WeakReference ref = (WeakReference)iterator.next();
            AppHistoryListener l = (AppHistoryListener)ref.get();
            if (l != null) {
                l.onStateChanged(item, state);
            }
        }

    }

    @Override
    public void onUpdate(String mUrl, long total, long downloadSize, int state) {
        notifyListeners(total, downloadSize, state);
    }

    @Override
    public void onProgress(long total, long downloadSize, int state) {
        notifyListeners(total, downloadSize, state);
    }

    private void notifyListeners(long total, long downloadSize, int state) {
        // The percent is computed once, before the loop, so every listener receives the same
        // value.
        int percent = DownloadHelper.calcPercent(downloadSize, total);
        for (Iterator iterator = AppHistoryItem.listeners.iterator(); iterator.hasNext();) {
            WeakReference ref = (WeakReference)iterator.next();
            AppHistoryListener l = (AppHistoryListener)ref.get();
            if (l != null) {
                l.onProgressChanged(item, state, percent);
            }
        }

    }

    @Override
    public void onFinished(String url, boolean isSuccess, int downloadSize, String filePath, int state) {
        for (Iterator iterator = AppHistoryItem.listeners.iterator(); iterator.hasNext();) {
            WeakReference ref = (WeakReference)iterator.next();
            AppHistoryListener l = (AppHistoryListener)ref.get();
            if (l != null) {
                l.onResultChanged(item, isSuccess, downloadSize, state);
            }
        }

    }

}
