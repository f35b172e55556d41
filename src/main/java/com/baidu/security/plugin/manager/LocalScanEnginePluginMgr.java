/*
 * Holds one process-wide local scan engine, created by reflection on the first getInstance call
 * and reused by every later caller. Tasks are built separately by buildTask, which creates a
 * plugin Task by reflection for a scan type, item list and listener; callers then pass the task to
 * scanTask or cancelTask. Each wrapper forwards to localScanEngine only when it is non-null and
 * swallows any Throwable. It then returns a fixed fallback: -1 from initialize and scanTask, 2
 * from cancelTask and getState, false from the boolean calls, and an empty array from the String[]
 * calls. initialize, scanTask, cancelAllTask, cancelTask and uploadLocalScanResult are
 * synchronized on this instance; the other engine calls are not and can overlap with them.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.baidu.security.plugin.ILocalScanEngine;
import com.baidu.security.plugin.ITask;
import com.baidu.security.plugin.ScanEngineReleaseListener;
import com.baidu.security.plugin.ScanTaskListener;
import com.baidu.security.plugin.constant.CommonConstant;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 本地扫描插件 LocalScanEngine 类代理
 * 提供初始化接口、扫描请求接口、缓存回传接口、状态查询
 * 接口、库文件描述信息获取接口、资源释放接口。
 */
public class LocalScanEnginePluginMgr extends BasePluginMgr {
	
	/**
	 * volatile so that the unlocked read in getInstance sees a fully constructed manager published
	 * by another thread.
	 */
	private static volatile LocalScanEnginePluginMgr instance = null;
	//调用此单例
	public static LocalScanEnginePluginMgr getInstance(Context mContext){
		// The unlocked check avoids taking the class lock once the instance exists. The second
		// check inside the lock stops two threads that both saw null from creating two managers.
		// Only the Context from the first call is used; later arguments are ignored.
		if(instance == null){
			synchronized(LocalScanEnginePluginMgr.class){
				if(instance == null){
					instance = new LocalScanEnginePluginMgr(mContext);
				}
			}
		}
		return instance;
	}
	
	private LocalScanEnginePluginMgr(Context context) {
		super(context);
		init();
	}
	
	//通过反射创建插件中的实现类
	@SuppressLint("NewApi")
    private boolean init(){
		// Uses the single-Context constructor; on any failure localScanEngine is left unassigned
		// and every wrapper falls back to its default.
		boolean success = true;
		try {
			Class<?> cls = getClassByName("com.baidu.security.scansdk.core.LocalScanEngine");
			Constructor constructor = cls.getDeclaredConstructor(new Class<?>[]{Context.class});
			constructor.setAccessible(true);
			localScanEngine = (ILocalScanEngine) constructor.newInstance(new Object[]{mContext});
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}
			success = false;
		}
		return success; 
	}
	
	@Deprecated
	@SuppressLint("NewApi")
	public synchronized int initialize(Context context, String scanType, int scanFilter,
			int scanCount){
		int result = -1;
		try {
			if(localScanEngine != null){
				result = localScanEngine.initialize( context, scanType,scanFilter, scanCount);
			}			
		}catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}
	 
	public synchronized int initialize(){
		int result = -1;
		try {
			if(localScanEngine != null){
				result = localScanEngine.initialize();
			}			
		}catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}
	
    @SuppressLint("NewApi")
    public ITask buildTask(int scanType, List items,ScanTaskListener stl) {	
    	// Builds a new Task on every call and does not touch localScanEngine, so it can succeed
    	// even when init failed. Returns null if the class or its (Context, int, List,
    	// ScanTaskListener) constructor cannot be used.
    	ITask result = null;
		try {
			Class<?> cls = getClassByName("com.baidu.security.scansdk.localscan.Task");
			Class<?>[] consParameters = new Class<?>[]{
					Context.class,
					int.class,
					List.class,
					ScanTaskListener.class};
			Object[] values = new Object[]{
					mContext,
					scanType,
					items,
					stl};
			Constructor constructor = cls.getDeclaredConstructor(consParameters);
			constructor.setAccessible(true);
			result = (ITask) constructor.newInstance(values);
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}	
	
	@SuppressLint("NewApi")
	public synchronized int scanTask(ITask task){
		int result = -1;
		try {
			// A null task yields -1 without reaching the engine.
			if(null != task&& (localScanEngine != null)){
				result = localScanEngine.scanTask(task);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}
	
	@SuppressLint("NewApi")
	public synchronized boolean cancelAllTask(){
		boolean result = false;
		try {
			if(localScanEngine != null){
				result = localScanEngine.cancelAllTask();
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}

    @SuppressLint("NewApi")
	public synchronized int cancelTask(ITask item){
    	// 2 is returned for a null item, a missing engine or a thrown error alike, so the value
    	// cannot tell these cases apart.
    	int result = 2;
		try {
			if(null != item&&localScanEngine != null){
				result = localScanEngine.cancelTask(item);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}

    @SuppressLint("NewApi")
	public boolean release(boolean isCloudScanIdle,ScanEngineReleaseListener listener){
    	boolean result = false;
		try {
			if(localScanEngine != null){
				result = localScanEngine.release( isCloudScanIdle, listener);
				if(CommonConstant.DEBUG){
					// Logged with an empty tag, and only in debug mode.
					Log.i("", "-----doLocalScanRelease  result :  "+result);
				}
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}
	
    @SuppressLint("NewApi")
    public synchronized boolean uploadLocalScanResult(){
    	boolean result = false;
		try {
			if(localScanEngine != null){
				// Passes the context stored at construction, not one from the caller.
				result = localScanEngine.uploadLocalScanResult(mContext);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;
	}
	
    @SuppressLint("NewApi")	
    public int getState(){
    	int result = 2;
		try {
			if(localScanEngine != null){
				result = localScanEngine.getState();
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}
	
    @SuppressLint("NewApi")
	public String[] getDescription(int scanType){
    	// Empty rather than null when the engine is absent or throws, so callers can iterate it
    	// directly; a null returned by the engine itself is passed through unchanged.
    	String[] result = new String[0];
		try {
			if(localScanEngine != null){
				result = localScanEngine.getDescription( scanType);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return result;	
	}

    @SuppressLint("NewApi")
	public void setPreScanFilter(int scanFilter){
		try {
			if(localScanEngine != null){
				localScanEngine.setPreScanFilter( scanFilter);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
    @SuppressLint("NewApi")
	public void uploadAllResultForReplay(List items){
		try {
			if(localScanEngine != null){
				localScanEngine.uploadAllResultForReplay(mContext, items);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
	}
	
	public String[] dfcGetOperations(String signature){
		// Same empty-array fallback as getDescription.
		String[] rst = new String[0];
		try {
			if(localScanEngine != null){
				rst = localScanEngine.dfcGetOperations(signature);
			}			
		} catch (Throwable e) {
			if(CommonConstant.DEBUG){
				e.printStackTrace();
			}			
		}
		return rst;
	}

}
