/*
 * Reads and writes the SDK's persisted settings, each kept as an entry in one private
 * SharedPreferences file. Each setter opens the file, writes a single key and calls commit, which
 * writes to disk on the calling thread. Each getter reads one key and falls back to its own
 * default. A setter and its getter meet only through a shared key constant, so renaming a constant
 * leaves values already stored on devices unreachable.
 */
package com.bravidor.sdk.internal;

import android.content.Context;

/**
 * SharedPreferences Manager For BraviDorSDK
 */
public class QBConfigsMgr {
	
	/**
	 * Every key below is stored in this one file, so changing the name makes all stored values
	 * unreachable.
	 */
	private static final String PREFS_FILENAME = 
			"qbsdk_prefs";
	
    // whether the vpn service should be started automatically
	private static final String PREFS_VPN_OPENNING = 
			"vpn_openning";
	
	// safe vpn open state
	private static final String PREFS_KEY_SAFE_VPN_OPENNING = 
			"safe_vpn_openning";
	
    // save the app key
	private static final String PREFS_APP_KEY = 
			"app_key";
	
	/**
	 * Written under the same key that isAutoStartVpnService reads. commit blocks until the value
	 * is on disk.
	 */
	public static void setAutoStartVpnServiceState( Context context, 
	        										boolean state ) {
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putBoolean( PREFS_VPN_OPENNING, 
					   		state )
			   .commit();
	}
	
	/**
	 * Returns false until the flag has been set at least once.
	 */
	public static boolean isAutoStartVpnService( Context context ) {
		
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getBoolean( PREFS_VPN_OPENNING, 
							  	   false );
	}
	
	/**
	 * Defaults to false when never set. It pairs with setSafeVpnOpenState through the same key.
	 */
	public static boolean isSafeVpnOpen( Context context ) {

		return context.getSharedPreferences( PREFS_FILENAME,
											 Context.MODE_PRIVATE )
					  .getBoolean( PREFS_KEY_SAFE_VPN_OPENNING,
							  	   false );
	}
	
	public static void setSafeVpnOpenState( Context context,
											boolean state ) {
		
		context.getSharedPreferences( PREFS_FILENAME,
									  Context.MODE_PRIVATE )
			   .edit()
			   .putBoolean( PREFS_KEY_SAFE_VPN_OPENNING,
					   	    state )
			   .commit();
	}
	
	public static void setAppKey( Context context, 
								   String key ) {
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_APP_KEY, 
					   	   key )
			   .commit();
	}
	
	/**
	 * Returns an empty string, not null, when no key has been stored.
	 */
	public static String getAppKey( Context context ) {
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_APP_KEY, 
							  	  "" );
	}
	
	private static final String PREFS_USER_IMSI = 
			"user_imsi";
	
	public static void setUserIMSI(Context context, String IMSI) {
		context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
				.edit()
				.putString(PREFS_USER_IMSI, IMSI)
				.commit();
	}
	
	/**
	 * The IMSI argument is only the default returned when nothing is stored; it is not written.
	 */
	public static String getUserIMSI(Context context, String IMSI) {
		return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
				.getString(PREFS_USER_IMSI, IMSI);
	}
	
	private static final String PREFS_USER_HOST = 
			"user_host";
	
	public static void setUserHost( Context context, 
								    String host ) {
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_USER_HOST, 
					   	   host )
			   .commit();
	}
	
	public static String getUserHost( Context context ) {
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_USER_HOST, 
							  	  "" );
	}
	
	private static final String PREFS_USER_TOKEN = 
			"user_token";
	
	public static void setUserToken( Context context, 
								    String token ) {
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_USER_TOKEN, 
					   	   token )
			   .commit();
	}
	
	/**
	 * Unlike host and port, the token defaults to null. SavedTrafficManager tests it with
	 * TextUtils.isEmpty, which treats null and an empty string the same.
	 */
	public static String getUserToken( Context context ) {
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_USER_TOKEN, 
							  	  null );
	}
	
	private static final String PREFS_USER_PORT = 
			"user_port";
	
	/**
	 * The port is stored and returned as a string, and its getter defaults to an empty string.
	 */
	public static void setUserPort( Context context, 
							        String port ) {
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_USER_PORT, 
					   	   port )
			   .commit();
	}
	
	public static String getUserPort(Context context) {
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_USER_PORT, 
							  	  "" );
	}
	
	private static final String PREFS_KEY_USER_CONFIG = "user_config";
	
	/**
	 * The JSON text is stored as it is; nothing here parses or checks it.
	 */
	public static void setUserConfig( Context context,
									  String json ) {
		context.getSharedPreferences( PREFS_FILENAME,
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_KEY_USER_CONFIG,
					   	   json )
			   .commit();
	}
	
	/**
	 * defJson comes back unchanged when no config has been stored.
	 */
	public static String getUserConfig( Context context, String defJson ) {
		return context.getSharedPreferences( PREFS_FILENAME,
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_KEY_USER_CONFIG, 
							  	  defJson );
	}
	
	private static final String PREFS_KEY_RULE_FLIE_FORMAT_VERSION = "rule_fv";
	
	public static void updateRuleFileFormatVersion(Context context, int ruleVersion){
		
		context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
				.edit()
				.putInt(PREFS_KEY_RULE_FLIE_FORMAT_VERSION, ruleVersion)
				.commit();
	}
	
	/**
	 * Defaults to 1, so a device with no recorded version reads as format version 1.
	 */
	public static int getRuleFileFormatVersion(Context context){
		
		return context.getSharedPreferences( PREFS_FILENAME,
									  		 Context.MODE_PRIVATE )
					  .getInt( PREFS_KEY_RULE_FLIE_FORMAT_VERSION, 
							  	 1 );
	}
	
	private static final String PREFS_KEY_PROXY_REPORT_JSON = 
			"proxy_report_json";

	public static void updateProxyReportJson(Context context, String json) {
		
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_KEY_PROXY_REPORT_JSON, 
					   	   json )
			   .commit();
	}
	
	/**
	 * Returns null, not an empty string, when no report has been stored.
	 */
	public static String getProxyReportJson(Context context) {
		
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_KEY_PROXY_REPORT_JSON, 
							  	  null );
		
	}
	
	private static final String PREFS_KEY_SJWS_TOKEN = 
			"sjws_token";
	
	public static void setSJWSToken(Context context, String token) {
		
		context.getSharedPreferences( PREFS_FILENAME, 
									  Context.MODE_PRIVATE )
			   .edit()
			   .putString( PREFS_KEY_SJWS_TOKEN, 
					   	   token )
			   .commit();
		
	}
	
	/**
	 * Defaults to the literal text "unknown" rather than null or empty, so an emptiness test
	 * cannot detect that no token is stored.
	 */
	public static String getSJWSToken(Context context) {
		
		return context.getSharedPreferences( PREFS_FILENAME, 
									  		 Context.MODE_PRIVATE )
					  .getString( PREFS_KEY_SJWS_TOKEN, 
							  	  "unknown" );
		
	}
	
}
