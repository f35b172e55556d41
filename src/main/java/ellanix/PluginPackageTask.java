/*
 * Runnable that asks the package manager to verify the signature of one package against the given
 * target array, on whichever thread runs it.
 */
package ellanix;

import com.daldato.optimizer.pluginv2.host.PluginPackageManager;

public class PluginPackageTask implements Runnable {
    final PluginPackageManager packageManager;

    final String packageName;

    final String[] targets;

    public PluginPackageTask(PluginPackageManager packageManager, String packageName, String[] targetArray) {
        this.packageManager = packageManager;
        this.packageName = packageName;
        this.targets = targetArray;
    }

    @Override
    public void run() {
        packageManager.verifySignature(packageName, targets);
    }
}
