/*
 * Checked exception with a fixed message for when WifiBackService cannot be reached.
 */
package com.daldato.optimizer.pluginv2.wifimgr;

public class WifiBackServiceNotAvailable extends Exception {

    private static final long serialVersionUID = 8544677736189332830L;

    public WifiBackServiceNotAvailable() {
        super("WifiBackService not available");
    }
}
