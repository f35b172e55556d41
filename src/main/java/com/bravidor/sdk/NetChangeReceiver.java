/*
 * Reacts to connectivity-change broadcasts by asking the VPN service manager to refresh its state,
 * but only when auto-start is configured and the VPN is available. A separate static helper
 * classifies the active network into a NetType. onReceive stores the broadcast's context before
 * calling checkNetStatus, which reads it.
 */
package com.bravidor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bravidor.mini.vpn.vpn.VpnServiceManager;
import com.bravidor.sdk.internal.QBConfigsMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetChangeReceiver extends BroadcastReceiver {

	/**
	 * Overwritten on every connectivity broadcast, so it holds only the latest context.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				mContext = context;
				// Any other action is ignored.
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					checkNetStatus();
				}
			}
		}
	}
	
	private void checkNetStatus() {
		// 自动启动
		if (QBConfigsMgr.isAutoStartVpnService(mContext)) {
			// Both calls go through the shared manager instance, and a refresh happens only when
			// the VPN reports itself available.
			if (VpnServiceManager.getInstance(mContext).isVpnAvailable()) {
				VpnServiceManager.getInstance(mContext).refreshVpnServiceState();
			}
		}
	}

	/**
	 * 检查网络类型
	 * 
	 * @param pContext
	 * @return NET_TYPE_UNKNOWN NET_TYPE_WIFI NET_TYPE_NET NET_TYPE_WAP NET_TYPE_MMS NET_TYPE_NULL
	 */
	public static NetType checkNetType(Context pContext) {
		// 连接管理对象
		ConnectivityManager connectivityManager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No manager gives UNKNOWN, unlike NULL, which means no active network.
		if (connectivityManager == null) {
			return NetType.NET_TYPE_UNKNOWN;
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return NetType.NET_TYPE_NULL;
		}
		// 网络类型
		int netType = activeNetInfo.getType();
		// wifi网络
		if ((netType == ConnectivityManager.TYPE_WIFI)
				|| (netType == ConnectivityManager.TYPE_WIMAX)) {
			// WiMAX counts as WiFi here.
			return NetType.NET_TYPE_WIFI;
		}
		// 彩信网络
		if (netType == ConnectivityManager.TYPE_MOBILE_MMS) {
			return NetType.NET_TYPE_MMS;
		}

		// 附加信息
		String netExtraInfo = activeNetInfo.getExtraInfo();
		// Matching is a case-insensitive substring search, and "net" is tested before "wap", so
		// extra info like "cmnet-wap" yields NET.
		if (!TextUtils.isEmpty(netExtraInfo)) {
			// cmnet
			Pattern cmnetPattern = Pattern.compile("net",
					Pattern.CASE_INSENSITIVE);
			Matcher cmnetMatcher = cmnetPattern.matcher(netExtraInfo);
			if (cmnetMatcher.find()) {
				return NetType.NET_TYPE_NET;
			}
			// cmwap
			Pattern cmwapPattern = Pattern.compile("wap",
					Pattern.CASE_INSENSITIVE);
			Matcher cmwapMatcher = cmwapPattern.matcher(netExtraInfo);
			if (cmwapMatcher.find()) {
				return NetType.NET_TYPE_WAP;
			}
		}
		// Other networks with empty or unmatched extra info end here.
		return NetType.NET_TYPE_UNKNOWN;
	}

	/**
	 * 网络类型
	 * UNKNOWN 未知
	 * WIFI
	 * NET CMNET
	 * WAP CMWAP
	 * MMS
	 * NULL 无
	 */
	public enum NetType {
		NET_TYPE_UNKNOWN,
		NET_TYPE_WIFI,
		NET_TYPE_NET,
		NET_TYPE_WAP,
		NET_TYPE_MMS,
		NET_TYPE_NULL;
	}

}
