package com.baidu.security.plugin.constant;

/**
 * Engine initialisation results: 0 is success, 1 to 4 are failures. -1 is the value held before
 * any result exists.
 */
public final class LocalScanEngineConstant$InitializeResultCode {

    /**
     * 引擎初始化成功
     */
    public static final int SUCCESS = 0;
    /**
     * 重复释放引擎
     */
    public static final int FAIL_CALLED_RELEASE = 1;
    /**
     * 引擎已经初始化
     */
    public static final int FAIL_ALREADY_INIT = 2;
    /**
     * 引擎出错
     */
    public static final int FAIL_ENGINE_ERROR = 3;
    /**
     * 本地病毒库版本有问题
     */
    public static final int FAIL_LOCAL_LIB_ERROR = 4;
    /**
     * 初始化结果init此值-1表示
     */
    public static final int INIT_RESULT_DEFAULT = -1;

}
