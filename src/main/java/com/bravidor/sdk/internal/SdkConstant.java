/*
 * Holds the server URLs and the proxy endpoint. The activation and traffic report URLs are built
 * from one base URL. The static block picks the debug or the release proxy host and port once,
 * when the class is first loaded.
 */
package com.bravidor.sdk.internal;

import com.bravidor.sdk.BraviDor;

public class SdkConstant {

	public static final String HTTP_HOST = ellanix.ServerUrls.BASE;

	public static final String SDK_ACTIVATE_URL = 
			HTTP_HOST + "/account/activate/";
	
	public static final String TRAFFIC_REPORT_URL = 
			HTTP_HOST + "/report/bsd/";
	
	public static String SAFE_VPN_PROXY_URL;
	public static int SAFE_VPN_PROXY_PORT;
	
	static {
		if(BraviDor.SDK_DEBUG){
			SAFE_VPN_PROXY_PORT = 63128;
			SAFE_VPN_PROXY_URL = "tunnel-debug.vendor.example";
		} else {
			SAFE_VPN_PROXY_PORT = 63126;
			SAFE_VPN_PROXY_URL = "tunnel.vendor.example";
		};
	}
	
}
