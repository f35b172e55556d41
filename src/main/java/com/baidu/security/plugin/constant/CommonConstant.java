package com.baidu.security.plugin.constant;

/**
 * Message types run from 0 to 4 across both the MESS_TYPE_ and TYPE_ names. Security levels rise
 * with risk from 1 to 4, with 0 for unknown. Error codes start at 1000, clear of both ranges.
 */
public class CommonConstant {

	/**
	 * Not final, so it can be changed at run time. While false, most caught exceptions in the
	 * plugin managers are not printed.
	 */
	public static boolean DEBUG = false;

	/**
	 * 扫描开始
	 */
	public static final int MESS_TYPE_SCAN_START = 0;

	/**
	 * 扫描出错
	 */
	public static final int TYPE_SCAN_ERROR = 1;

	/**
	 * 单次扫描过程
	 */
	public static final int MESS_TYPE_SCAN_PROGRESS = 4;

	/**
	 * 用户取消
	 */
	public static final int TYPE_USER_CANCEL = 2;

	/**
	 * 扫描成功
	 */
	public static final int TYPE_SCAN_SUCCESS = 3;

	// //////////////////////////扫描级别//////////////////////////////////////////
	/**
	 * 安全(整个APP是白名单)
	 */
	public static final int SECURITY_LEVEL_SAFEWARE = 1;

	/**
	 * 低风险
	 */
	public static final int SECURITY_LEVEL_LOWRISK = 2;

	/**
	 * 高风险
	 */
	public static final int SECURITY_LEVEL_HIGHRISK = 3;

	/**
	 * 恶意软件
	 */
	public static final int SECURITY_LEVEL_MALICIOUS = 4;

	/**
	 * 未知
	 */
	public static final int SECURITY_LEVEL_UNKNOWN = 0;

	// ///////////////////////////back back up message code//////////////////////////
	/**
	 * 入队列传入的app信息列表为空 back back up message code
	 */
	public static final int ENTER_LIST_IS_NULL_MESS_CODE = 1000;

	/**
	 * 入队列传入的context为空 back back up message code
	 */
	public static final int ENTER_CONTEXT_IS_NULL_MESS_CODE = 1001;

	/**
	 * 入队列传入的类型错误 back back up message code
	 */
	public static final int ENTER_LIST_TYPE_ERR_MESS_CODE = 1002;

	/**
	 * 网络不可用 back back up message code
	 */
	public static final int NET_NOT_AVAILABLE_MESS_CODE = 1003;

	/**
	 * 网络IO异常 back back up message code
	 */
	public static final int NET_IO_EXCEPTION_MESS_CODE = 1004;

	/**
	 * 请求自身错误 back up message code ,请求数据不合法
	 */
	public static final int REQUEST_ERROR_MESS_CODE = 1005;

	/**
	 * 解析响应结果出错! back up message code
	 */
	public static final int PARSE_RESPONSE_EXCEPTION_MESS_CODE = 1006;

	/**
	 * 用户APP提前返回
	 */
	public static final int USER_CANCEL_MESS_CODE = 1007;

	/**
	 * 平台后台插件versioncode背后remote jar versioncode
	 */
	public static final int PLUGIN_JAR_VCODE = 1;
	
	/**
	 * 平台后台插件versionName背后remote jar versionName
	 */
	public static final String PLUGIN_JAR_VNAME = "1.0.0";

	/**
	 * 用户未初始化SDK back up message code
	 */
	public static final int USER_NOT_INIT_SDK_CODE = 1008;

}
