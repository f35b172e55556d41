/*
 * Receives whole-scan events: the start of the local scan with file count and list, per-file local
 * progress, cloud results, and the end.
 */
package com.baidu.security.plugin;

import com.baidu.security.plugin.model.FileScanResult;

import java.util.List;

public interface WholeScanListener {

    public void onBeginLocalScan(int fileCount, List fileScanResultList);

    public void onLocalScanProgress(int current, int total, FileScanResult fileScanResult);

    public void onCloudScanResult(List cloudFileScanResultList);

    public void onEnd();

}
