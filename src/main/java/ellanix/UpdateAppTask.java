/*
 * Replaces the list entry for a changed package in AppsUninstallerFragment on the UI thread and
 * asks the fragment to refresh.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

class UpdateAppTask implements Runnable {

    final AppsUninstallerFragment fragment;
    final String pkgName;
    final AppInfoItem item;

    UpdateAppTask(AppsUninstallerFragment fragment, String pkgName, AppInfoItem item) {
        this.fragment = fragment;
        this.pkgName = pkgName;
        this.item = item;
    }

    @Override
    public void run() {
        int index = -1;
        final int N = fragment.items.size();
        for (int i = 0; i < N; i++) {
            AppInfoItem old = (AppInfoItem) fragment.items.get(i);
            if (pkgName.equals(old.pkgName)) {
                index = i;
                break;
            }
        }

        // When no entry matches, nothing is added and no refresh is sent.
        if (index >= 0) {
            AppInfoItem appInfoItem = (AppInfoItem) fragment.items.get(index);
            // The old size is swapped for the new one: replacing a 10 MB entry with a 12 MB one
            // raises totalSize by 2 MB. set keeps the item's position until refreshContent2
            // re-sorts.
            fragment.totalSize -= appInfoItem.storageSize;
            fragment.totalSize += item.storageSize;
            fragment.items.set(index, item);
            fragment.handler.obtainMessage(6).sendToTarget();
        }
    }

}
