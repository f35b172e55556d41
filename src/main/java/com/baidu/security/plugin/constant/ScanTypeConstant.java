/*
 * Integer scan-scope codes: 0 default, 1 install scan, 2 fast APK-only scan, 3 every file.
 */
package com.baidu.security.plugin.constant;

public class ScanTypeConstant {
	
	/**
	 * 默认类型
	 */
	public static final int SCAN_TYPE_DEFULT = 0;

	/**
	 * 安装扫描包括apk和普通文件扫描
	 */
	public static final int SCAN_TYPE_APP_INSTALL = 1;

	/**
	 * 快速扫描，目前只扫描apk文件
	 */
	public static final int SCAN_TYPE_FAST = 2;

	/**
	 * 所有文件扫描
	 */
	public static final int SCAN_TYPE_WHOLE = 3;

}
