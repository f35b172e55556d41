/*
 * Declares a cloud scan engine that takes and returns untyped lists. It offers fast scans, full
 * scans and threat-info lookups, a settable callback and cancellation, plus timeouts, segment size
 * and cache control.
 */
package com.baidu.security.plugin;

import java.util.List;

public interface ICloudScanEngine {

    @Deprecated
    public List fastScan(List fileScanResults);

    @Deprecated
    public List fastScan(List fileScanResults, boolean needCallback);

    /**
     * Of the three fastScan overloads, this three-argument form is the only one not deprecated, as
     * with scan below.
     */
    public List fastScan(List fileScanResults, boolean needCallback,
            int extra);

    public List getThreatInfo(List fileScanResults);

    public List getThreatInfo(List fileScanResults, boolean needCallback);

    @Deprecated
    public List scan(List fileScanResults);

    @Deprecated
    public List scan(List fileScanResults, boolean needCallback);

    public List scan(List fileScanResults, boolean needCallback,
            int extra);

    public void setCallback(ICloudScanCallback callback);

    public void cancelScan();

    public void setConnectTimeout(int connectionTimeout);

    public void setReadTimeout(int maxTotalTask);

    public void setSegmentScanNum(int segmentNum);

    public void clearThreateCache();

    public void clearAllCache();

    public void setCacheTimeOut(int min);

}
