/*
 * Receives a scan task's lifecycle: begin, per-file progress with position, total and result, then
 * end, pause, continue and cancel.
 */
package com.baidu.security.plugin;

import com.baidu.security.plugin.model.FileScanResult;

public interface ScanTaskListener {
    
    public void onBegin();
    
    public void onProgress(int currPos, int total, FileScanResult result);
    
    public void onEnd();
    
    public void onPause();
    
    public void onContinue();
    
    public void onCancel();
}
