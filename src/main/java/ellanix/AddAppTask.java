/*
 * Adds a newly installed app to AppsUninstallerFragment's list on the UI thread, where onAppEvent
 * posts it.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

class AddAppTask implements Runnable {

    final AppsUninstallerFragment fragment;
    final String pkgName;
    final AppInfoItem item;

    AddAppTask(AppsUninstallerFragment fragment, String pkgName, AppInfoItem item) {
        this.fragment = fragment;
        this.pkgName = pkgName;
        this.item = item;
    }

    @Override
    public void run() {
        fragment.removeItemByPkg(pkgName);
        fragment.items.add(item);
        fragment.itemCount++;
        fragment.totalSize += item.storageSize;
        // Message 6 makes handleMessage call refreshContent2, which rebuilds the adapter so the
        // new item appears.
        fragment.handler.obtainMessage(6).sendToTarget();
    }

}
