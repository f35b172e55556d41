/*
 * Declares SDK setup calls: protocol and server switches, a token setter named for use before
 * sdkInit, initialization itself, version and supported-file queries, and a user-experience flag.
 */
package com.baidu.security.plugin;

import android.content.Context;

import java.util.ArrayList;

public interface ISDKDetail {
    
	public void setSwitchProtocol(Context context, boolean useBDEFlag);
	
	public void setXTokenAndLcPreSdkInit(Context context,String bduss,String lc);
	
	public void swithServerAndLog(Context context,boolean online,boolean swithLog);
	
	public boolean sdkInit(Context context);
	
	public String getSDKVersion(Context context);
	
	public ArrayList getSupportScanFiles(Context context);
	
    public void setServerUrl(Context context,String id);
    
    public void setUserExperienceFlag(Context context,boolean userExperienceFlag);
}
