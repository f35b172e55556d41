package com.baidu.security.plugin.constant;

/**
 * Results of adding a scan task: 0 is added, 1 to 4 give why it was not added. -1 is held before
 * any result.
 */
public final class LocalScanEngineConstant$ScanTaskResultCode {

    /**
     * 添加成功
     */
    public static final int ADD_SUCCESS = 0;
    /**
     * 引擎未初始化
     */
    public static final int ENGINE_NOT_WORKING = 1;
    /**
     * 任务已经存在
     */
    public static final int ALREADY_EXISTS = 2;
    /**
     * 引擎已经release
     */
    public static final int ALREADY_CALLED_RELEASE = 3;
    /**
     * 添加扫描任务时传递进来的任务对象为null
     */
    public static final int TASK_IS_NULL = 4;
    /**
     * 默认返回值
     */
    public static final int SCAN_TASK_RESULT_DEFAULT = -1;

}
