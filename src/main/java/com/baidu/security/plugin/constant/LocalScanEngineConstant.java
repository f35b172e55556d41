package com.baidu.security.plugin.constant;

/**
 * Holds no members; the codes and enums live in the LocalScanEngineConstant$ classes.
 */
public final class LocalScanEngineConstant {
}
