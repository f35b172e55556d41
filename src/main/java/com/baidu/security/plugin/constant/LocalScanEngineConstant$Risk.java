package com.baidu.security.plugin.constant;

/**
 * 风险类型的枚举定义
 *
 */
public enum LocalScanEngineConstant$Risk {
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
