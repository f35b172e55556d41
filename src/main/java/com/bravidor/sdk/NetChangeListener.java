package com.bravidor.sdk;

/**
 * 广播接收器的接收的网络状态变化回调接口
 */
public interface NetChangeListener {
	
	/**
	 * 网络不可用
	 */
	public static final int NETWORK_STATUS_NULL = 0;

	/**
	 * WIFI
	 */
	public static final int NETWORK_STATUS_WIFI = 1;

	/**
	 * 2G/3G和GPRS网络(通过cmnet改变)
	 */
	public static final int NETWORK_STATUS_NET = 2;

	/**
	 * 2G/3G和GPRS网络(通过cmwap改变)
	 */
	public static final int NETWORK_STATUS_WAP = 3;
	
	/**
	 * 网络状态变化触发的回调
	 * 
	 * @param netStatus 0=网络不可用 1=wifi 2=cmnet 3=cmwap
	 */
	public void onNetChanged(int netStatus);
}
