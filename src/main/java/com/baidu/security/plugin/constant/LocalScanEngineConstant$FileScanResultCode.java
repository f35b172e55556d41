package com.baidu.security.plugin.constant;

/**
 * Results of scanning one file. 0 is clean and 1 is a detection. 2 and 3 mean the scan gave no
 * verdict.
 */
public final class LocalScanEngineConstant$FileScanResultCode {

    /**
     * OK-文件为正常文件
     */
    public static final int FILE_SCAN_RESULT_CODE_OK = 0;
    /**
     * 检测到病毒
     */
    public static final int FILE_SCAN_RESULT_CODE_HAVE_VIRUS = 1;

    /**
     * ERROR_PARAM-文件路径错误，检查传递路径是否正确，是否有读取权限
     */
    public static final int FILE_SCAN_RESULT_CODE_PATH_WRONG = 2;
    /**
     * FILE_SCAN_RESULT_CODE_NOT_WORKING-引擎未初始化
     */
    public static final int FILE_SCAN_RESULT_CODE_NOT_WORKING = 3;
}
