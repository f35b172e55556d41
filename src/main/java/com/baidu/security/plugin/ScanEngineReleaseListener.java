/*
 * Single callback run when a scan engine is released.
 */
package com.baidu.security.plugin;

public interface ScanEngineReleaseListener {
    
    public void onRelease();

}
