/*
 * Declares three native scan calls served by the "cork" library, with loaded recording whether
 * that library loaded.
 */
package com.baidu.droidsploit;

public class VulnDroidNative {

	native public String vulnVersion();
	native public  String vulnScanApk(String apkFull);
	native public int vulnScanOsFix();
	
	public static volatile boolean loaded = false;

	static {
	 try {
		System.loadLibrary("cork"); 
		loaded = true;
	 } catch (Throwable e) {
		loaded = false;
	    }
	}
	
}
