/*
 * Registers the device with the server. regist first checks for a SIM card and a usable network.
 * activateQb then builds a JSON body of device, OS and app details, posts it through
 * HttpsClient.post and parses token, host and port from the reply. Those three values, together
 * with the IMEI and IMSI read earlier, are handed to UserManager. regist turns every failure into
 * one of four int result codes instead of throwing.
 */
package com.bravidor.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.bravidor.mini.utils.TelephonyUtils;
import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.utils.QBLogger;
import com.bravidor.sdk.utils.QBNetworkUtils;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistManager {
	
	/**
	 * Result codes of regist. Only SUCCESS means the server's token, host and port reached
	 * UserManager.
	 */
	public static final int SUCCESS = 0;
	public static final int NO_SIM = 1;
	public static final int NET_UNUSABLE = 2;
	public static final int UNSUPPORTED = 3;
	
	private static final String TAG = "RegistManager";
	
	/**
	 * Fixed values sent as app_id, app_connection_type and app_client_type in every activation
	 * body.
	 */
	private static final int APP_ID = 6;
	private static final int APP_CONN_TYPE = 1;
	private static final int APP_CLIENT_TYPE = 0;
	
	private Context mContext;
	
	public RegistManager(Context context){
		mContext = context;
	}
	
	/**
	 * The checks run in order, so a device with neither a SIM nor a network gets NO_SIM. An
	 * IOException, including one that remains after all HTTP attempts, maps to NET_UNUSABLE. JSON,
	 * URI and any other exception map to UNSUPPORTED.
	 */
	public int regist(){
		if(!QBNetworkUtils.isExistSimCard(mContext)){
			return NO_SIM;
		}
		if(!QBNetworkUtils.isNetworkAvaialble(mContext)){
			return NET_UNUSABLE;
		}
		try {
			activateQb();
		} catch (JSONException e) {
		    e.printStackTrace();
		    return UNSUPPORTED;
		} catch (URISyntaxException e) {
            e.printStackTrace();
            return UNSUPPORTED;
        } catch (IOException e) {
        	e.printStackTrace();
        	return NET_UNUSABLE;
        } catch (Exception e) {
            e.printStackTrace();
            return UNSUPPORTED;
        }
		return SUCCESS;
	}
	
	/**
	 *  需要在开启线程中执行本方法
	 *  
	 * @throws JSONException
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public void activateQb() throws JSONException, URISyntaxException, IOException
														{
		long begin = System.currentTimeMillis();
		String url = SdkConstant.SDK_ACTIVATE_URL;
		JSONObject jbody = new JSONObject();

		WifiManager mWifiManager = 
				(WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// getConnectionInfo can return null, so the MAC field is added only when both the info and
		// its address are present.
		WifiInfo info = mWifiManager.getConnectionInfo();
        
		jbody.put( "app_id",
				   APP_ID );
		jbody.put( "app_uuid",
		           Settings.Secure.getString( mContext.getContentResolver(),
								   	 Settings.Secure.ANDROID_ID ) );
		
		String imei = TelephonyUtils.getIMEI(mContext);
		
		if (BraviDor.SDK_DEBUG) {
            QBLogger.d(TAG, "Imei : " + imei);
        }
        
		jbody.put("imei", imei);
		
		String imsi = TelephonyUtils.getIMSI(mContext);
		
		if (BraviDor.SDK_DEBUG) {
            QBLogger.d(TAG, "Imsi : " + imsi);
        }
        
		jbody.put("imsi", imsi);
		
        //Normal Preferences
        jbody.put("pref_enable_compression",1);
        jbody.put("pref_image_quality",1);
        jbody.put("pref_enable_adblock",0);// No filter
        if (info != null) {
            String macAddress = info.getMacAddress();
            if(macAddress != null){
                // Separators are stripped, so "aa:bb:cc:dd:ee:ff" is sent as "aabbccddeeff".
                macAddress = macAddress.replaceAll(":", "");
                jbody.put("dev_mac_addr", macAddress);
            }
        }
        jbody.put("dev_model", TelephonyUtils.getModel());
        jbody.put("os_name", TelephonyUtils.getOsName());
        jbody.put("os_ver", TelephonyUtils.getOsVersion());
        jbody.put("os_lang", TelephonyUtils.getUserLanguage());
        jbody.put("os_cracked", TelephonyUtils.isCracked() ? 1:0);
        jbody.put("os_aus", 1);
        jbody.put( "app_ver_code", 
        		   getVersionCode() );
        jbody.put("app_connection_type",APP_CONN_TYPE);
        jbody.put("app_client_type",APP_CLIENT_TYPE);
        
        if(BraviDor.SDK_DEBUG){
			QBLogger.d("QbSdk", "Posting:" + url);
		}
        String res = HttpsClient.post(mContext, url, jbody);
        
        if(BraviDor.SDK_DEBUG){
        	QBLogger.d("QbSdk", "Respond:");
			QBLogger.d("QbSdk", res);
		}
        
        // getString throws JSONException if token, host or port is missing. In that case nothing
        // is stored and regist reports UNSUPPORTED.
        jbody = new JSONObject(res);
        String token = jbody.getString("token");
        String host = jbody.getString("host");
        String port = jbody.getString("port");
        
		// The raw IMSI, possibly empty, was already sent in the body; only the copy passed on for
		// storage is replaced by "unknown".
		if (TextUtils.isEmpty(imsi)) {
           imsi = "unknown";
        }
        
        // Reached only after all three response fields have parsed.
        UserManager.getInstance(mContext)
        		   .updateUserInfos(
        				   token, 
        				   host, 
        				   port, 
        				   imei, 
        				   imsi);
        
        if(BraviDor.SDK_DEBUG){
			long end = System.currentTimeMillis();
			QBLogger.d("QbSdk", "Activate used:" + (end - begin) + " ms");
		}
	}
	
	/**
     * get version code of application
     * 
     * @return application version code
     */
    private int getVersionCode() {
        // Returns 0 when the package lookup fails, and that 0 is then sent as app_ver_code.
        PackageManager pm = mContext.getPackageManager();
        int versionCode = 0;
        try {
            
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 
            								   PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
            
        } catch (Exception e) {
            if (BraviDor.SDK_DEBUG) {
                QBLogger.d(TAG, "Get application version code error!");
            }
            
            if (BraviDor.SDK_DEBUG) {
                e.printStackTrace();
            }
        }
        
        return versionCode;
    }
}
