/*
 * Wraps one cloud scan engine, which is loaded by class name from the plugin and built by
 * reflection with the manager's context and a callback from the caller. This class is not a
 * singleton, so each new instance builds its own engine. Every public method forwards to
 * cloudScanEngine only when it is non-null and catches any Throwable, printing it only when
 * CommonConstant.DEBUG is set. Callers therefore never see an exception: list calls return null
 * instead, and setters do nothing. The deprecated scan and fastScan overloads fill in isLocal and
 * scanFrom before they delegate.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.security.plugin.ICloudScanCallback;
import com.baidu.security.plugin.ICloudScanEngine;
import com.baidu.security.plugin.constant.CommonConstant;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 云端扫描插件 CloudScanEngine 类代理
 * 提供各种设置参数、扫描请求接口、攻击详情查询、
 * 历史缓存清除接口。
 */
public class CloudScanEnginePluginMgr extends BasePluginMgr{
	
	public CloudScanEnginePluginMgr(Context context, ICloudScanCallback callback) {
		super(context);
		init(callback);
	}
	//传入context及android扫描回调接口callback
    @SuppressLint("NewApi")
    private boolean init(ICloudScanCallback callback){
    	// The constructor signature must match (Context, ICloudScanCallback) exactly, or
    	// getDeclaredConstructor throws; setAccessible lets a non-public constructor be used. Any
    	// failure, including the cast to ICloudScanEngine, is caught, leaves cloudScanEngine
    	// unassigned and makes this return false, which the constructor does not read.
    	boolean created = true;
		try {
			Class<?> cls = getClassByName("com.baidu.security.scansdk.cloudscan.CloudScanEngine");
			Class<?>[] consParameters = new Class<?>[]{
					Context.class,
					ICloudScanCallback.class};
			Object[] values = new Object[]{
					mContext,
					callback};
			Constructor constructor = cls.getDeclaredConstructor(consParameters);
			constructor.setAccessible(true);
			
			// The array order must match consParameters, because newInstance checks each value
			// against the parameter type at the same position.
			cloudScanEngine = (ICloudScanEngine) constructor.newInstance(values);
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
			created = false;
		}
		return created;
	}
	//各种设置参数
	@SuppressLint("NewApi")
	public void setConnectTimeOut(int connectTimeout){
		// The value goes to the engine unchecked; a call made while the engine is absent is lost
		// rather than kept for later.
		try {
			if(cloudScanEngine != null){
				cloudScanEngine.setConnectTimeout(connectTimeout);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	@SuppressLint("NewApi")
	public void setReadTimeOut(int readTimeout){
		try {
			if(cloudScanEngine != null){
				cloudScanEngine.setReadTimeout(readTimeout);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	@SuppressLint("NewApi")
	public void setSegmentScanNum(int scanNum){
		try {
			if(cloudScanEngine != null){
				cloudScanEngine.setSegmentScanNum(scanNum);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	@SuppressLint("NewApi")
	public void setCallback(ICloudScanCallback callback){
		// Replaces the callback given at construction; if the engine was never built, the new
		// callback is dropped.
		try {
			if(cloudScanEngine != null){
				cloudScanEngine.setCallback(callback);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	@SuppressLint("NewApi")
	public synchronized void setCacheTimeOut(int cacheTimeOut) {
		try {
			if(cloudScanEngine != null){
				cloudScanEngine.setCacheTimeOut(cacheTimeOut);
			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
	}
	//传入CloudScanFile列表，进行扫描
	/**
	 * @deprecated use scan(List<CloudScanFile> fileList, boolean isLocal, int scanFrom) instead.
	 */
    @Deprecated
	@SuppressLint("NewApi")
	public List scan(List list) {
		// Same as scan(list, true, 0).
		return scan(list, true , 0 );
	}
	@SuppressLint("NewApi")
	public List scan(List list , boolean isLocal , int scanFrom ) {
		// Stays null when the engine is absent or the call throws, so callers must null-check the
		// result; a failed reflective load makes every scan return null.
		List resultList = null;
		try {
			if(cloudScanEngine != null){
				resultList = cloudScanEngine.scan(list,isLocal,scanFrom);
			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
		return resultList;
	}
	/**
	 * @deprecated use scan(List<CloudScanFile> fileList, boolean isLocal, int scanFrom) instead.
	 */
	@Deprecated
	@SuppressLint("NewApi")
	public List scan(List list , boolean isLocal ) {
		return scan(list , isLocal, 0 );
	}
	/**
	 * @deprecated use fastScan(List<CloudScanFile> fileList, boolean isLocal, int scanFrom) instead.
	 */
    @Deprecated
	@SuppressLint("NewApi")
	public List fastScan(List list) {
		// Same as fastScan(list, true, 0).
		return fastScan(list, true , 0 );
	}
	@SuppressLint("NewApi")
	public List fastScan(List list , boolean isLocal , int scanFrom ) {
		List resultList = null;
		try {
			if(cloudScanEngine != null){
				resultList = cloudScanEngine.fastScan(list,isLocal,scanFrom);
			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
		return resultList;
	}
	/**
	 * @deprecated use fastScan(List<CloudScanFile> fileList, boolean isLocal, int scanFrom) instead.
	 */
    @Deprecated
	@SuppressLint("NewApi")
	public List fastScan(List list , boolean isLocal ) {
		return fastScan(list , isLocal, 0 );
	}
	//取消扫描
	@SuppressLint("NewApi")
	public void cancelScan(){
		try {
			if(cloudScanEngine != null){
				// Does nothing when no engine exists, so there is no scan to stop.
				cloudScanEngine.cancelScan();
			} 
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
	}
	//获取威胁详情
	@SuppressLint("NewApi")
	public List getThreatInfo(List list){
		// Uses the forced lookup by passing isForce as true.
		return getThreatInfo(list, true);
	}
	@SuppressLint("NewApi")
	public List getThreatInfo(List list , boolean isForce){
		// Null when the engine is absent or throws, the same rule as the scan calls.
		List resultList = null;
		try {
			if(cloudScanEngine != null){
				resultList = cloudScanEngine.getThreatInfo(list , isForce);
			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
		return resultList;
	}
	//清除缓存
	@SuppressLint("NewApi")
	public void clearAllCache() {
		try {
			if(cloudScanEngine != null){
				cloudScanEngine.clearAllCache();
			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
		}
	}
	
}
