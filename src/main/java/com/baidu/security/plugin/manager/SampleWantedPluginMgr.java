/*
 * Keeps one process-wide sample manager, created by reflection with the stored context on the
 * first getInstance call. Callers check hashes with verifyWantedList and send samples with upload;
 * completion is reported through a BackupCompleListener that is passed straight through. Every
 * wrapper does nothing when sampleWanted is null and swallows any Throwable, printing it only in
 * debug mode. None of the methods is synchronized. The deprecated Map-based forms sit beside the
 * key-and-list forms and still reach the manager.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.security.plugin.ISampleWanted;
import com.baidu.security.plugin.constant.CommonConstant;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可疑样本插件 代理类
 * 提供批量查询告警样本接口、查询告警样本接口、批量上传样本
 * 接口、上传样本接口、获取样本列表接口。
 */
public class SampleWantedPluginMgr extends BasePluginMgr {

	/**
	 * volatile so the double-checked read in getInstance sees a fully built manager.
	 */
	private static volatile SampleWantedPluginMgr instance = null;
	
	public static SampleWantedPluginMgr getInstance(Context mContext){
		// The lock is taken only while no instance exists, and only the first caller's Context is
		// kept.
		if(instance == null){
			synchronized(SampleWantedPluginMgr.class){
				if(instance == null){
					instance = new SampleWantedPluginMgr(mContext);
				}
			}
		}
		return instance;
	}
	
	private SampleWantedPluginMgr(Context context) {
		super(context);
		init();
	}
	
	//通过反射创建插件中的实现类
	@SuppressLint("NewApi")
    private boolean init(){
		boolean success = true;
		try {
			Class<?> cls = getClassByName("com.baidu.security.samplewanted.SampleWantedManager");
			Constructor constructor = cls.getDeclaredConstructor(new Class<?>[]{Context.class});
			constructor.setAccessible(true);
			// A failure leaves sampleWanted unassigned, so later calls become no-ops.
			sampleWanted = (ISampleWanted) constructor.newInstance(new Object[]{mContext});
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
			success = false;
		}
		return success; 
	}
	
	/**
	 * @deprecated use verifyWantedList(String type, List hashes) instead.
	 */
	@SuppressLint("NewApi")
	@Deprecated
	public List verifyWantedList(Map wantedMap ){
		// Returns null on failure, unlike the newer overload, which returns false.
		List result = null;
		try {
			if(sampleWanted != null){
				result = sampleWanted.verifyWantedList(wantedMap);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
	@SuppressLint("NewApi")
	public Boolean verifyWantedList(String type , List hashes){
		// The local is a primitive boolean, so the returned Boolean is never null. A null from the
		// manager would fail on unboxing, be caught, and leave false.
		boolean result = false;
		try {
			if(sampleWanted != null){
				result = sampleWanted.verifyWantedList(type  ,hashes);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
	//上传样本
	/**
	 * @deprecated use upload(String key, List values, BackupCompleListener listener, Integer typeFlag) instead.
	 */
	@SuppressLint("NewApi")
	@Deprecated
	public void upload(Map wantedMap, ISampleWanted.BackupCompleListener listener,Integer flag ){
		try {
			if(sampleWanted != null){
				sampleWanted.upload(wantedMap,listener , flag);

			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
	@SuppressLint("NewApi")
	public void upload(String key, List values, ISampleWanted.BackupCompleListener listener ,Integer typeFlag ){
		try {
			if(sampleWanted != null){
				// When the manager is missing, the listener is never passed on, so the caller gets
				// no completion callback.
				sampleWanted.upload(key, values	, listener , typeFlag);
			}
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	/**
	 * @deprecated use upload(String key, List values, BackupCompleListener listener, Integer typeFlag) instead.
	 */
	@Deprecated
	public void upload(Map wantedMap, ISampleWanted.BackupCompleListener listener ){
		// Passes flag 0, boxed to Integer, to the three-argument Map form.
		this.upload(wantedMap,listener,0);
	}
	
	public void setConnectTimeout(int connectTimeout){
		try {
			if(sampleWanted != null){
				sampleWanted.setConnectTimeout(connectTimeout);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
	public void setReadTimeout(int readTimeout){
		try {
			if(sampleWanted != null){
				sampleWanted.setReadTimeout(readTimeout);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
    @Deprecated
	public List getSampleList(){
		// Starts as an empty list, so a missing manager gives an empty result instead of null.
		List result = new ArrayList();
		try {
			if(sampleWanted != null){
				result = sampleWanted.getSampleList();
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
	
}
