/*
 * Holds one process-wide manager. After the base constructor has copied the plugin and built its
 * class loader, it reflectively creates the plugin's update helper and forwards update checks to
 * it. getInstance uses double-checked locking on a volatile field, so only the first caller's
 * Context is used.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.security.plugin.IAvScanPluginUpdateUtil;
import com.baidu.security.plugin.constant.CommonConstant;

import java.lang.reflect.Constructor;

public class AvScanPluginMgr extends BasePluginMgr {

	public static final String TAG = "AvScanPluginMgr";

	private static volatile AvScanPluginMgr instance = null;

	/**
	 * 避免多次创建
	 * @param context
	 */
	public static AvScanPluginMgr getInstance(Context context) {
		if (instance == null) {
			synchronized (AvScanPluginMgr.class) {
				if (instance == null) {
					instance = new AvScanPluginMgr(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 单例模式,不允许直接new
	 * @param context
	 */
	private AvScanPluginMgr(Context context) {
		super(context);
		// init depends on the class loader set up by super; if loading fails, the helper stays
		// null and checkUpdateAvScanPlugin returns 0.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		try {
			Class clz = getClassByName("com.baidu.security.scansdk.core.AvScanPluginUpdateUtil");
			Constructor c = clz.getDeclaredConstructor();
			c.setAccessible(true);
			avScanPluginUpdateUtil = (IAvScanPluginUpdateUtil) c.newInstance();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查是否存在补丁
	 * 
	 * @return
	 */
	public boolean checkIsAvscanPluginExist() {
		// Only checks that a path is stored, not that the file still exists.
		String path = sp.getString("avscan_plugin_path", "");
		return !TextUtils.isEmpty(path);
	}

	/**
	 * 检查扫描更新插件
	 * 
	 * @param isSync
	 * @return 插件返回的结果码，插件未加载或出错时为0
	 */
	@SuppressLint("NewApi")
	public synchronized int checkUpdateAvScanPlugin(boolean isSync) {
		int result = 0;
		try {
			if(avScanPluginUpdateUtil != null){
				result = avScanPluginUpdateUtil.checkUpdateAvScanPlugin(mContext, isSync);
			}
		} catch (Throwable e) {
			if (CommonConstant.DEBUG) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
