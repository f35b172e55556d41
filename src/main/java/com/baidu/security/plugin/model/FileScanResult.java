package com.baidu.security.plugin.model;

import com.baidu.security.plugin.constant.LocalScanEngineConstant;

import java.io.Serializable;

/**
 * The verdict of the local or cloud engine on one file: the file, the package it holds, its MD5
 * and, for a detection, the threat name and risk grade.
 */
public class FileScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String packageName;
    public String md5;
    /** One of LocalScanEngineConstant.FileScanResultCode. */
    public int resultCode;
    public LocalScanEngineConstant.RiskGrade riskGrade = LocalScanEngineConstant.RiskGrade.UNKNOWN;
    public String threatName;
    /** Id under which the engine's server wants a sample of the file. */
    public String sampleId;
}
