/*
 * Groups the integer result codes and enums of the local scan engine. Nested final classes hold
 * the codes for cancelling a task, scanning one file, initialising the engine and adding a scan
 * task, and enums list privacy kinds, risk kinds, risk grades and ad styles. Each code group
 * starts at 0 for success and counts up through failures. The same number means different things
 * in different groups, so a code must be read together with its group.
 */
package com.baidu.security.plugin.constant;

/**
 * Final, with only nested static members; it serves as a namespace and holds no state.
 */
public final class LocalScanEngineConstant {

    /**
     * Compare results by these names rather than literals: 1 here is ENGINE_NOT_WORKING, while 1
     * in InitializeResultCode is FAIL_CALLED_RELEASE.
     */
    public static final class CancelTaskResultCode {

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

    /**
     * Codes 0 and 1 report on the file's content; 2 and 3 mean the file was not scanned, either
     * because of a bad path or because the engine was not initialised.
     */
    public static final class FileScanResultCode {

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

    /**
     * INIT_RESULT_DEFAULT of -1 lies outside the range 0 to 4, so it can mark a result that has
     * not been set yet.
     */
    public static final class InitializeResultCode {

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

    /**
     * 隐私信息类型的枚举定义
     *
     */
    public static enum PrivacyType {
        /**
         * 书签隐私
         */
        BOOK_MARK,
        /**
         * 位置隐私
         */
        LOCATION,
        /**
         * 短信隐私
         */
        SMS,
        /**
         * 音视频隐私
         */
        AUDIO_VIDEO,
        /**
         * 通信录隐私
         */
        CONTACT,
        /**
         * 日历隐私
         */
        CALENDAR,
        /**
         * 身份隐私
         */
        IDENTITY;


    }

    /**
     * 风险类型的枚举定义
     *
     */
    public static enum Risk {
        /**
         * 隐私窃取
         */
        PRIVACY,
        /**
         * 资费消耗
         */
        PAYMENT,
        /**
         * 远程控制
         */
        REMOTE,
        /**
         * 恶意传播
         */
        SPREAD,
        /**
         * 恶意扣费
         */
        EXPENSE,
        /**
         * 系统破坏
         */
        SYSTEM,
        /**
         * 欺诈
         */
        FRAUD,
        /**
         * 流氓行为
         */
        ROGUE;

    }

    /**
     * 风险等级的枚举定义
     *
     */
    public static enum RiskGrade {
        /**
         * 恶意软件
         */
        MALICIOUS,
        /**
         * 高风险
         */
        HIGH_RISK,
        /**
         * 低风险
         */
        LOW_RISK,
        /**
         * 安全
         */
        SAFE,
        /**
         * 未知
         */
        UNKNOWN;

    }

    /**
     * As in InitializeResultCode, SCAN_TASK_RESULT_DEFAULT of -1 sits below the range 0 to 4 and
     * stands for no result assigned.
     */
    public static final class ScanTaskResultCode {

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

    /**
     * Declaration order fixes the ordinal values, so inserting a constant anywhere but the end
     * shifts the ordinal of every later one.
     */
    public static enum Style {
        /**
         * Banner广告
         */
        BANNER_AD,
        /**
         * 积分墙广告
         */
        OFFER_WALL_AD,
        /**
         * 弹窗广告
         */
        POP_AD,
        /**
         * 通知栏广告
         */
        NOTIFICATION_AD,
        /**
         * 快捷方式广告
         */
        SHORTCUT_AD;

    }
}
