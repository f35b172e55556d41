package com.baidu.security.plugin.constant;

/**
 * 风险等级的枚举定义
 *
 */
public enum LocalScanEngineConstant$RiskGrade {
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
