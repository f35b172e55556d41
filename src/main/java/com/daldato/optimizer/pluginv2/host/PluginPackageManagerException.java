/*
 * Checked exception for failed parsing or signature checks, carrying a message or a cause.
 */
package com.daldato.optimizer.pluginv2.host;

public class PluginPackageManagerException extends Exception {
    public PluginPackageManagerException(String message) {
        super(message);
    }

    public PluginPackageManagerException(Throwable throwable) {
        super(throwable);
    }
}
