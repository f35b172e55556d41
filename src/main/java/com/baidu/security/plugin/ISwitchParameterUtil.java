/*
 * Declares two per-Context boolean switches, one for BDE use and one for showing low-risk results.
 */
package com.baidu.security.plugin;

import android.content.Context;

public interface ISwitchParameterUtil {
    
	public void setUserBDESwitch(Context context,boolean useBDESwitch);
	
	public void setShowLowRiskSwitch(Context context,boolean showSwitch);
}
