/*
 * Removes one package from AppsUninstallerFragment's list on the UI thread and asks the fragment
 * to refresh.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

class RemoveAppTask implements Runnable {

    final AppsUninstallerFragment fragment;
    final String pkgName;

    RemoveAppTask(AppsUninstallerFragment fragment, String pkgName) {
        this.fragment = fragment;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        final int N = fragment.items.size();
        for (int i = 0; i < N; i++) {
            AppInfoItem old = (AppInfoItem) fragment.items.get(i);
            if (pkgName.equals(old.pkgName)) {
                fragment.itemCount--;
                fragment.totalSize -= old.storageSize;
                // The package goes into excludedPkgs, which the adapter's headers leave out of
                // their counts.
                fragment.excludedPkgs.add(old.pkgName);
                fragment.items.remove(old);
                // Only the first match is removed, and the loop stops at once because removing
                // shrinks the list below N.
                break;
            }
        }
        // This runs whether or not the package was listed, so it cannot stay selected; message 6
        // is also sent in both cases.
        fragment.selectedPkgs.remove(pkgName);
        fragment.handler.obtainMessage(6).sendToTarget();
    }

}
