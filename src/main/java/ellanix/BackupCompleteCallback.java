/*
 * Listener handed to a sample upload. When the upload reports completion, it uninstalls the
 * entry's package, stores the outcome in the one-element array shared with the deleting thread,
 * and releases the latch that thread waits on.
 */
package ellanix;

import com.baidu.security.plugin.ISampleWanted;

import java.util.concurrent.CountDownLatch;

class BackupCompleteCallback implements ISampleWanted.BackupCompleListener {
    final ScanManager owner;
    final boolean[] result;
    final PackageEntry item;
    final CountDownLatch latch;

    BackupCompleteCallback(ScanManager owner, boolean[] result, PackageEntry item,
            CountDownLatch latch) {
        this.owner = owner;
        this.result = result;
        this.item = item;
        this.latch = latch;
    }

    @Override
    public void onBackupComple() {
        result[0] = ApkInstaller.uninstallPackage(owner.context, item.packageName, true);
        latch.countDown();
    }
}
