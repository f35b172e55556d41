package com.baidu.security.plugin.constant;

/**
 * Results of cancelling a scan task; only 0 means the task was removed.
 */
public final class LocalScanEngineConstant$CancelTaskResultCode {

    /**
     * 移除成功
     */
    public static final int REMOVE_SUCCESS = 0;
    /**
     * 引擎未初始化
     */
    public static final int ENGINE_NOT_WORKING = 1;
    /**
     * 移除的任务不存在
     */
    public static final int NOT_EXISTS = 2;
}
