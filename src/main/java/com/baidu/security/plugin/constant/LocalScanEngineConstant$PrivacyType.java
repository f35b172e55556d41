package com.baidu.security.plugin.constant;

/**
 * 隐私信息类型的枚举定义
 *
 */
public enum LocalScanEngineConstant$PrivacyType {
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
