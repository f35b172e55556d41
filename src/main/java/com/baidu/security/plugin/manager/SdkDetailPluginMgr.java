/*
 * Keeps one process-wide SDK detail object, created by reflection through its no-argument
 * constructor on the first getInstance call. It forwards SDK setup calls to that object: version
 * and supported-file queries, user-experience consent, token and server settings, and sdkInit.
 * Some calls take a Context from the caller, while others use the context stored at construction.
 * Each wrapper is skipped when detail is null and swallows any Throwable. The fallbacks are "" for
 * the version, an empty list for supported files, and false from sdkInit.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.security.plugin.ISDKDetail;
import com.baidu.security.plugin.constant.CommonConstant;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * SDK初始化插件 SDKDetail 类代理
 * 提供SDK初始化接口、设置云端扫描服务地址、设置用户体验计划授权、
 * 获取支持扫描的文件和获取当前SDK版本信息等接口。
 */
public class SdkDetailPluginMgr extends BasePluginMgr {
	
	/**
	 * volatile so the double-checked read in getInstance sees a fully built manager.
	 */
	private static volatile SdkDetailPluginMgr instance = null;
	
	public static SdkDetailPluginMgr getInstance(Context mContext){
		// The lock is taken only while no instance exists, and only the first caller's Context is
		// stored.
		if(instance == null){
			synchronized(SdkDetailPluginMgr.class){
				if(instance == null){
					instance = new SdkDetailPluginMgr(mContext);
				}
			}
		}
		return instance;
	}
	
	//通过反射创建插件中的实现类
	@SuppressLint("NewApi")
	private boolean init(){
		boolean success = true;
		try {
			Class<?> cls = getClassByName("com.baidu.security.scansdk.SDKDetail");
			Constructor constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			// A failure leaves detail unassigned, so every wrapper below falls back.
			detail = (ISDKDetail) constructor.newInstance();
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
			success = false;
		}
		return success; 
	}
	
    private SdkDetailPluginMgr(Context context) {
		super(context);
		init();
	}
	
	@SuppressLint("NewApi")
    public String getSDKVersion(Context context){
		// Returns an empty string rather than null when detail is missing or throws.
		String result = "";
		try {
			if(detail != null){
				result = detail.getSDKVersion(context);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}
	
    @SuppressLint("NewApi")
	public void setUserExperienceFlag(Context context, boolean isOk){
		try {
			if(detail != null){
				detail.setUserExperienceFlag(context, isOk);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
    @SuppressLint("NewApi")
	public ArrayList getSupportScanFiles(Context context)	{
		// Returns an empty list when detail is missing or throws; a null from detail itself is
		// passed through.
		ArrayList result = new ArrayList();
		try {
			if(detail != null){
				result = detail.getSupportScanFiles(context);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
		return result;	
	}
	
    @SuppressLint("NewApi")
	public void setXTokenAndLcPreSdkInit( String xToken,String lc){
		try {
			if(detail != null){
				detail.setXTokenAndLcPreSdkInit(mContext,xToken,lc);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
    @SuppressLint("NewApi")
    public void swithServerAndLog(boolean isOnLine,boolean debug){
		try {
			// Set before the null check, so the debug flag, which the managers here read before
			// printing stack traces, changes even when detail could not be built. The catch below
			// already uses the new value.
			CommonConstant.DEBUG = debug;
			if(detail != null){
				detail.swithServerAndLog(mContext,isOnLine,debug);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
    @SuppressLint("NewApi")
	public synchronized boolean sdkInit(Context context){
		// true means only that detail exists and sdkInit returned without throwing.
		boolean result = false;
		try {
			if(detail != null){
				detail.sdkInit(context);
				result = true;
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}

	@SuppressLint("NewApi")
    public void setServerUrl(String serverUrl){
		try {
			if(detail != null){
				detail.setServerUrl(mContext,serverUrl);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
    @SuppressLint("NewApi")
	private void setSwitchProtocol(boolean useBDEFlag){
		try {
			if(detail != null){
				detail.setSwitchProtocol(mContext,useBDEFlag);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
    
}
