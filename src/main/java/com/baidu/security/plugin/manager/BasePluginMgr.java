/*
 * Installs the scan plugin APK bundled in assets and loads classes from it. The constructor copies
 * the APK into the files directory in three cases: the plugin is not marked initialised, no path
 * is stored, or the bundled version code exceeds the recorded one. It records the path and version
 * in "local_config", then builds a DexClassLoader over the stored path if none exists yet. sp, the
 * bundled version code, the loader and the class cache are all static, so every manager in the
 * process shares them.
 */
package com.baidu.security.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.baidu.security.plugin.IAvScanPluginUpdateUtil;
import com.baidu.security.plugin.ICloudScanEngine;
import com.baidu.security.plugin.ILocalScanEngine;
import com.baidu.security.plugin.ILocalScanLibUtil;
import com.baidu.security.plugin.ISDKDetail;
import com.baidu.security.plugin.ISampleWanted;
import com.baidu.security.plugin.ISwitchParameterUtil;
import com.baidu.security.plugin.IWholeScanEngine;
import com.baidu.security.plugin.constant.CommonConstant;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

@SuppressLint("InlinedApi")
public class BasePluginMgr {

	protected static SharedPreferences sp;
	protected ILocalScanEngine localScanEngine;
	protected IWholeScanEngine wholeScan;
	protected ICloudScanEngine cloudScanEngine;
	protected ISampleWanted sampleWanted;
	protected ISDKDetail detail;
	protected IAvScanPluginUpdateUtil avScanPluginUpdateUtil;
	protected Context mContext;
	protected ILocalScanLibUtil localScanLibUtil;
	protected ISwitchParameterUtil switchParameterUtil;
	/**
	 * A value of 0 means the bundled version has not been read yet in this process.
	 */
	protected static int vCodeInAsset = 0;
	

	protected static DexClassLoader mDexClassLoader;

	/**
	 * 缓存HashMap<String,Class>。
	 */
	protected static HashMap clazzCache = new HashMap();

	public BasePluginMgr(Context context) {

		mContext = context.getApplicationContext();
		sp = mContext.getSharedPreferences("local_config", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);

		Boolean isPluginReady = sp.getBoolean("is_plugin_init", false);
		String sourcePath = sp.getString("avscan_plugin_path", "");
		int vCodeUsed = sp.getInt("avscan_plugin_vcode", 1);
		
		// The bundled version is read once per process; a failed read yields 1, which is kept and
		// triggers no re-copy when no used code is stored.
		if(vCodeInAsset == 0){
			vCodeInAsset = getPluginVcodeInAsset();
		}
		
		// Example: bundled code 3 and stored code 2 gives 3 > 2, so the copy is redone. The flag
		// is set whatever initPlugin returns.
		if (!isPluginReady || TextUtils.isEmpty(sourcePath) || vCodeInAsset > vCodeUsed) {// 初始化插件
			initPlugin();
			sp.edit().putBoolean("is_plugin_init", true).commit();
		}
		
		// 类加载器尚未创建时加载已有的插件
		if (mDexClassLoader == null) {
			// The loader is static and built only once, so a later re-copy is not loaded until the
			// process restarts.
			loadExistAvScanPlugin();
		}
	}

	@SuppressLint("NewApi")
	private boolean loadExistAvScanPlugin() {

		boolean loadResult = false;
		String sourcePath = sp.getString("avscan_plugin_path", "");

		File apkFile = new File(sourcePath);
		if (apkFile.exists()) {
			// Optimised dex output goes to the files directory, with no native library path and
			// the app's class loader as parent. If the file is missing, the loader stays null and
			// getClassByName then fails on any uncached name.
			mDexClassLoader = new DexClassLoader(sourcePath, mContext.getFilesDir().toString(), null, mContext.getClassLoader());
			loadResult = true;
		}

		return loadResult;
	}
	
	private int getPluginVcodeInAsset(){
		InputStream is = null;
		FileOutputStream fos = null;
		int vCode = 1;
		try {
			is = mContext.getAssets().open("avscan-plugin.apk");
			// A throwaway copy goes in the cache directory, since getPackageArchiveInfo needs a
			// file path to read the version; vCode stays 1 if parsing fails or anything throws.
			File copyFile = new File(mContext.getCacheDir(), "avscan-plugin.apk");
			if (copyFile.exists()) {
				copyFile.delete();
			}

			fos = new FileOutputStream(copyFile);
			byte[] b = new byte[1024];
			int len = -1;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
			fos.flush();
			PackageInfo pi = mContext
			 .getPackageManager().getPackageArchiveInfo(
					 copyFile.getAbsolutePath(),
			 0);
			if(pi != null){
				vCode = pi.versionCode;
			}
		} catch (Throwable e) {
			if (CommonConstant.DEBUG) {
				e.printStackTrace();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (CommonConstant.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}

		return vCode;
	}

	/**
	 * 补丁的初始化
	 */
	private boolean initPlugin() {
		InputStream is = null;
		FileOutputStream fos = null;
		boolean result = false;
		try {
			is = mContext.getAssets().open("avscan-plugin.apk");
			// Unlike the version probe, this copy goes to the files directory and is the file the
			// loader runs from.
			File copyFile = new File(mContext.getFilesDir(), "avscan-plugin.apk");
			if (copyFile.exists()) {
				copyFile.delete();
			}

			fos = new FileOutputStream(copyFile);
			byte[] b = new byte[1024];
			int len = -1;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
			fos.flush();
			PackageInfo pi = mContext
			 .getPackageManager().getPackageArchiveInfo(
			 copyFile.getAbsolutePath(),
			 0);
			if(pi != null){
				sp.edit().putInt("avscan_plugin_vcode", pi.versionCode).commit();
				sp.edit().putString("avscan_plugin_vname", pi.versionName).commit();
			}

			// The path is stored even when the version could not be read; only IOException is
			// caught, so other errors reach the constructor.
			sp.edit().putString("avscan_plugin_path", copyFile.getAbsolutePath()).commit();
			sp.edit().putString("avscan_plugin_back_path", "").commit();
			result = true;
		} catch (IOException e1) {
			if (CommonConstant.DEBUG) {
				e1.printStackTrace();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (CommonConstant.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 根据类名自行加载类。
	 * 
	 * @param className
	 * @return
	 * @throws ClassNotFoundException
	 */
	@SuppressLint("NewApi")
	public Class getClassByName(String className) throws ClassNotFoundException {
		// Classes are cached by name for the whole process; a failed load throws
		// ClassNotFoundException and caches nothing.
		Class clazz = (Class) clazzCache.get(className);

		if (clazz == null) {
			clazz = mDexClassLoader.loadClass(className);
			clazzCache.put(className, clazz);
		}
		return clazz;
	}
}
