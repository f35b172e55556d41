/*
 * Keeps one process-wide helper for the local virus library, created by reflection through its
 * no-argument constructor on the first getInstance call. Each wrapper passes the stored context to
 * the helper when it exists and turns any Throwable into a fallback. The fallbacks are false for
 * the boolean calls, -2 for checkUpdateLibrary and null for the version and path getters. The init
 * and update calls are synchronized on the instance; the two getters are not.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.security.plugin.ILocalScanLibUtil;
import com.baidu.security.plugin.constant.CommonConstant;

import java.lang.reflect.Constructor;

/**
 * 本地扫描插件 LocalScanLibUtil 类代理
 * 提供下载和释放本地病毒库、查询病毒库更新状态、查询当前
 * 加载的病毒库路径和版本等功能接口。
 */
public class LocalScanLibUtilPluginMgr extends BasePluginMgr {

	/**
	 * volatile so the double-checked read in getInstance sees a fully built manager.
	 */
	private static volatile LocalScanLibUtilPluginMgr instance = null;
	
	public static LocalScanLibUtilPluginMgr getInstance(Context mContext){
		// The lock is taken only while no instance exists; the inner check keeps the instance
		// single, and only the first caller's Context is kept.
		if(instance == null){
			synchronized(LocalScanLibUtilPluginMgr.class){
				if(instance == null){
					instance = new LocalScanLibUtilPluginMgr(mContext);
				}
			}
		}
		return instance;
	}
	
	private LocalScanLibUtilPluginMgr(Context context) {
		super(context);
		init();
	}
	
	//通过反射创建插件中的实现类
	@SuppressLint("NewApi")
    private boolean init(){
		boolean success = true;
		try {
			Class<?> cls = getClassByName("com.baidu.security.scansdk.core.LocalScanLibUtil");
			Constructor constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			// The empty argument array matches the no-argument constructor; a failure leaves
			// localScanLibUtil unassigned.
			localScanLibUtil = (ILocalScanLibUtil) constructor.newInstance(new Object[]{});
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
			success = false;
		}
		return success; 
	}
	
    @SuppressLint("NewApi")
	public synchronized boolean initLocalScanLibrary(){
		boolean result = false;
		try {
			if(localScanLibUtil != null){
				result = localScanLibUtil.initLocalScanLibrary(mContext);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
	@SuppressLint("NewApi")
	@Deprecated
	public synchronized int checkUpdateLibrary(Boolean withTestingUpdate, Boolean extraData){
		// -2 stands for both a missing helper and a thrown error.
		int result = -2;
		try {
			if(localScanLibUtil != null){
				result = localScanLibUtil.checkUpdateLibrary(mContext, withTestingUpdate, extraData);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
	@SuppressLint("NewApi")
	public synchronized int checkUpdateLibrary(Boolean withTestingUpdate)	{
		// Same -2 fallback as the deprecated overload, which also passes extraData.
		int result = -2;
		try {
			if(localScanLibUtil != null){
				result = localScanLibUtil.checkUpdateLibrary(mContext, withTestingUpdate);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
    @SuppressLint("NewApi")
	public synchronized Boolean hasLibrayUpdate(Boolean withTestingUpdate){
		// false is returned when the helper is missing or throws.
		Boolean result = false;
		try {
			if(localScanLibUtil != null){
				result = localScanLibUtil.hasLibrayUpdate(mContext,withTestingUpdate); 
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
    @SuppressLint("NewApi")
	public String getCurrentLibraryVersion(){
    	// null means the helper is missing or threw, so check it before use.
    	String result = null;
		try {
			if(localScanLibUtil != null){
				result = localScanLibUtil.getCurrentLibraryVersion(mContext);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}

    @SuppressLint("NewApi")
	public String getCurrentLibraryPath(){
    	String result = null;
		try {
			if(localScanLibUtil != null){
				result = localScanLibUtil.getCurrentLibraryPath(mContext);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}

	
	
}
