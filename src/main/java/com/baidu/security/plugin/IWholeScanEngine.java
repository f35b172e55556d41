/*
 * Declares starting a whole scan, optionally forced, and cancelling it.
 */
package com.baidu.security.plugin;

public interface IWholeScanEngine {

    public void start(boolean forceScan);

    public void cancel();
}
