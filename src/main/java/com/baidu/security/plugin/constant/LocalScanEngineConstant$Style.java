package com.baidu.security.plugin.constant;

/**
 * Declaration order fixes ordinal(), so reordering changes any stored or compared ordinals.
 */
public enum LocalScanEngineConstant$Style {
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
