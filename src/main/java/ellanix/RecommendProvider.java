/*
 * Reads recommendation and configuration strings stored under fixed keys through
 * AlarmHelper.readString and parses them into model objects such as AppRecommend, SafeSearchApp
 * and RuleConfig. Other methods fetch named entries from RecommendServiceClient instead.
 * updateGRecommend installs an already downloaded APK, drawing on DownloadManager tasks and the
 * show counter in AppMgrPrefs. It also clears the static cachedRecommend and recommendApplied
 * fields. Many readers return null when nothing is stored and swallow JSON errors, but several
 * return the raw stored string unparsed.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.server.RecommendInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProvider {

	/**
	 * Storage keys passed to AlarmHelper.readString. All except keyMainRecommend are non-final
	 * public statics, so any caller can repoint a reader at another key.
	 */
	public static String keyFirstRecommend = "531d9ca145cef22e46b31b82";
	public static String keyAppRecommend = "533a985045cef22e46b31b84";
	public static String keyCategoryRecommend = "533e49d845ce2e5164cbf901";
	public static String keyThirdRecommend = "53c3aadb45cef6ebd738fe62";
	public static String keySafeSearchBox = "53c3aaa045cef6ebd738fe61";
	public static String keyRecommendPkg = "55112a577eae140bfb352bd3";
	public static String keyVersionInfo = "53d0bd9445cef6ebd738fe6c";
	public static String keyBannerRecommend = "53d0c16245cef6ebd738fe6d";
	public static String keyLaunchTarget = "53cf559945cef6ebd738fe68"; // 程序启动目标
	public static String keyLockRecommend = "53cf80a745cef6ebd738fe69";
	public static String keyToolboxState = "53f5592e45ceccd52644238f";
	public static String keyUninstallUrl = "53e85aaa45cef6ebd738fe72"; // 卸载跳转网址

    public static String keyAccActivity = "541fba6545ceccd52644239d";
    public static String keyGuideText = "5444a45545ce7874685e83e0";

    public static final String keyMainRecommend = "53ad55d645ce68e19171b67f";
    public static String keySpareRecommend = "548fc15445ce1dc06f8603f4";
    public static String keyFirstTypeRecommendId = "5469af9f45cece7ee99de110";
    public static String keySecondTypeRecommendId = "5469afe145cece7ee99de111";
    public static String keyReserveRecommend = "5469aee345cece7ee99de10f";
    public static String keyRuleConfig = "548fa92345ce1dc06f8603f3";
    public static String keyOnekeyRecommend = "550686837eae5d30b47d0f81";
    public static String keyThirdTypeRecommendId = "5524d17b7eaeaf58d65ef37b";
	public static String keyAppListRecommend = "5513c9de7eae140bfb352bd5";
	public static String keySpaceActivity = "5551662e7eae9c7204515b69"; // 空间活动
	public static String keyStandbyRecommend = "555960a67eaeec918e23e14b";
    public static String keyAuxRecommend = "5559a60e7eae7adb056cf6a8";
	public static String keyGuideRecommend = "5549c2be7eaeea3c0410b228";
	public static String keyTopRecommend = "5549c28b7eaeea3c0410b226";
	public static String keyBackupRecommend = "55488dda7eaeea3c0410b224";
	public static String keyAdditionalRecommend = "556e862e7eaea1fbf3e56830";
	public static String keyArrayRecommend = "55adac477eae609f4d2a6639";
	public static String keySecondTypeRecommendCard = "5624a4d27eaeb61591705bdb";
    public static String keyRawConfig = "563342667eae71d6ac6a48e0";
    public static String keyRawConfigExtra = "56454fcf7eaef740c0c272df";
    public static String keyAppLockSets = "56a071947eae7a8dde7a9193";

    /**
     * Within this class, only updateGRecommend writes these, resetting both when the guide
     * recommend is not shown or has reached its show limit.
     */
    private static AppRecommend cachedRecommend;
	private static boolean recommendApplied = false;
	private static boolean recommendCheckedFlag = false;

	/**
	 * Returns the first entry of the stored recommendations array whose package is not installed,
	 * or null when nothing is stored, nothing qualifies or parsing fails.
	 */
	public static AppRecommend findUninstalledRecommend(Context context) {
		Context appContext = context.getApplicationContext();
		AppRecommend ret = null;
		List<AppRecommend> recommendations = new ArrayList<AppRecommend>();
		String json = AlarmHelper.readString(context, keyAppRecommend);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject j = new JSONObject(json);
                // getJSONArray throws when the key is missing, which lands in the catch below.
                JSONArray r = j.getJSONArray("recommendations");
                if (r != null && r.length() > 0) {
                    int len = r.length();
                    for (int i = 0; i < len; i++) {
                        // A non-object element throws ClassCastException, which the Exception
                        // handler also catches.
                        JSONObject v = (JSONObject) r.get(i);
                        AppRecommend item = new AppRecommend();
                        item.name = v.optString("name");
                        item.pkgName = v.optString("pkg");
                        item.url = v.optString("url");
                        item.iconUrl = v.optString("icon");
                        item.apkSize = v.optLong("apksize");
                        item.versionCode = v.optInt("vercode");
                        item.versionName = v.optString("vername");
                        item.downloadType = v.optInt("downloadType");
                        recommendations.add(item);
                    }
                }
			} catch (Exception ex) {
				// Clearing discards items parsed before the failure, so one bad entry yields null
				// rather than a partial pick. For example, [valid A, 5] fails at index 1 and
				// returns null even if A is not installed.
				recommendations.clear();
			}
			// Array order is priority: the earliest uninstalled package wins.
			for (AppRecommend item : recommendations) {
				if (!PackageHelper.isInstalled(appContext, item.pkgName)) {
					ret = item;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Type 2 reads keySecondTypeRecommendCard; every other value, including 1, reads
	 * keyOnekeyRecommend. The type is also passed to RecommendCard.fromJson.
	 */
	public static RecommendCard loadRecommendByType(Context context, int type) {
		String key = keyOnekeyRecommend;
		if (type == 1) {
			key = keyOnekeyRecommend;
		} else if (type == 2) {
			key = keySecondTypeRecommendCard;
		}
		String json = AlarmHelper.readString(context, key);
		if (!TextUtils.isEmpty(json)) {
			RecommendCard card = RecommendCard
					.fromJson(context, json, type);
			return card;
		} else {
			return null;
		}
	}
	
	/**
	 * Only types 1 and 2 clear anything; other values, which loadRecommendByType still maps to the
	 * one-key card, leave storage untouched.
	 */
	public static void clearRecommendCache(int type) {
		if (type == 1) {
			PrefsCleaner.clear(keyOnekeyRecommend);
		} else if (type == 2) {
			PrefsCleaner.clear(keySecondTypeRecommendCard);
		}
	}

	/**
	 * Returns the first entry of the stored array whatever its install state, or null when nothing
	 * parses.
	 */
	public static SafeSearchApp findSafeSearchBox(Context context) {
		SafeSearchApp ret = null;
		String json = AlarmHelper.readString(context, keySafeSearchBox);
		if (!TextUtils.isEmpty(json)) {
			List<SafeSearchApp> recommendations = new ArrayList<SafeSearchApp>();
			try {
				JSONObject j = new JSONObject(json);
				// The catch below is empty, so items added before a failing element are kept. A
				// bad element at index 2 still returns index 0's item.
				JSONArray r = j.getJSONArray("safesearchbaidubox");
				for (int i = 0; i < r.length(); i++) {
					JSONObject v = (JSONObject) r.get(i);
					SafeSearchApp item = new SafeSearchApp();
					item.name = v.optString("name");
					item.packageName = v.optString("pkg");
					item.apkUrl = v.optString("apkurl");
					item.iconUrl = v.optString("iconurl");
					item.apkSize = v.optLong("apksize");
					item.versionCode = v.optInt("vercode");
					item.versionName = v.optString("vername");
					item.description = v.optString("desc");
					recommendations.add(item);
				}
			} catch (Exception ex) {
			}
			ret = recommendations.isEmpty() ? null : recommendations.get(0);
		}
		return ret;
	}

	/**
	 * Like findUninstalledRecommend, but it reads keyRecommendPkg into SafeSearchApp and checks
	 * install state with the caller's context rather than the application context.
	 */
	public static SafeSearchApp findUninstalledPkgRecommend (Context context) {
        SafeSearchApp ret = null;
        String json = AlarmHelper.readString(context, keyRecommendPkg);
        if (!TextUtils.isEmpty(json)) {
            List<SafeSearchApp> recommendations = new ArrayList<SafeSearchApp>();
            try {
                JSONObject j = new JSONObject(json);
                JSONArray r = j.getJSONArray("recommendations");

                if (r != null && r.length() > 0) {
                    int len = r.length();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws JSONException for a non-object element. Unlike
                        // findUninstalledRecommend, items parsed before it are kept and still
                        // searched.
                        JSONObject v = r.getJSONObject(i);
                        SafeSearchApp item = new SafeSearchApp();
                        item.name = v.optString("name");
                        item.packageName = v.optString("pkg");
                        item.apkUrl = v.optString("url");
                        item.iconUrl = v.optString("icon");
                        item.apkSize = v.optLong("apksize");
                        item.versionCode = v.optInt("vercode");
                        item.versionName = v.optString("vername");
                        item.description = v.optString("desc");
                        recommendations.add(item);
                    }
                }
            } catch (JSONException ex) {

            }
            for (SafeSearchApp item : recommendations) {
                if (!PackageHelper.isInstalled(context, item.packageName)) {
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }

	/**
	 * 返回第一个未安装的推荐应用
	 */
	public static ToolboxRecommendApp findUninstalledAppRecommend(Context context) {
		ToolboxRecommendApp ret = null;
		String json = AlarmHelper.readString(context, keyGuideRecommend);
		if (!TextUtils.isEmpty(json)) {
			List<ToolboxRecommendApp> recommendations = new ArrayList<ToolboxRecommendApp>();
			try {
				JSONObject j = new JSONObject(json);
				JSONArray r = j.getJSONArray("recommendations");

				if (r != null && r.length() > 0) {
					int len = r.length();
					for (int i = 0; i < len; i++) {
						JSONObject v = r.getJSONObject(i);
						ToolboxRecommendApp item = new ToolboxRecommendApp();
						item.name = v.optString("name");
						item.apkUrl = v.optString("url");
						item.iconUrl = v.optString("icon");
						item.pkgName = v.optString("pkg");
						item.desc = v.optString("desc");
						// The stored vname fills sourceType and vcode fills sortOrder; readers of
						// ToolboxRecommendApp must use this mapping.
						item.sourceType = v.optString("vname");
						item.sortOrder = v.optInt("vcode");
						recommendations.add(item);
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			// A JSON failure only logs, so entries parsed up to the failing one are still searched
			// for an uninstalled package.
			for (ToolboxRecommendApp item : recommendations) {
				if (!PackageHelper.isInstalled(context, item.pkgName)) {
					ret = item;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 返回第一个推荐应用
	 */
	public static RecommendAppInfo findTopRecommend(Context context) {
		RecommendAppInfo ret = null;
		String json = AlarmHelper.readString(context, keyTopRecommend);
		if (!TextUtils.isEmpty(json)) {
			List<RecommendAppInfo> recommendations = new ArrayList<RecommendAppInfo>();
			try {
				JSONObject j = new JSONObject(json);
				JSONArray r = j.getJSONArray("recommendations");

				if (r != null && r.length() > 0) {
					int len = r.length();
					for (int i = 0; i < len; i++) {
						JSONObject v = r.getJSONObject(i);
						RecommendAppInfo item = new RecommendAppInfo();
						item.name = v.optString("name");
						item.pkg = v.optString("pkg");
						item.url = v.optString("url");
						item.topDesc = v.optString("top_desc");
						item.bottomDesc = v.optString("bottom_desc");
						// This array uses the pkgsize, version_code and version_name keys rather
						// than the apksize, vercode and vername read elsewhere in this class.
						item.apkSize = v.optLong("pkgsize");
						item.versionCode = v.optInt("version_code");
						item.versionName = v.optString("version_name");
						recommendations.add(item);
					}
				}
			} catch (JSONException ex) {
			}
			// Install state is not checked; the first parsed entry is returned.
			if (recommendations.size() > 0) {
				ret = recommendations.get(0);
			}
		}
		return ret;
	}

	/**
	 * Installs the guide recommend package from an already finished download, at most while its
	 * show count is below 2. Example: a count of 1 passes the check, an install attempt raises it
	 * to 2, and the next call resets the static cache and exits.
	 */
	public static void updateGRecommend(Context context) {
		Context appContext = context.getApplicationContext();
		boolean shown = AppMgrPrefs.isRecommendShown(appContext);

		// Not shown, or shown twice already: forget the cached recommend and stop.
		if (!shown || AppMgrPrefs.getRecommendShowCount(appContext) >= 2) {
			cachedRecommend = null;
			recommendApplied = false;
			return;
		}

		String pkgName = AppMgrPrefs.getRecommendPkg(appContext);
		// Without a stored package there is nothing to install; the counters are left as they are.
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}

		// An installed package resets the count to 0 and skips installation.
		if (PackageHelper.isInstalled(appContext, pkgName)) {
			AppMgrPrefs.setRecommendShowCount(appContext, 0);
			return;
		}
		
		DownloadManager dlm = ConfigManager.getDownloadManager(appContext);
		// A finished predl download takes precedence over the grecommend task.
		String fn = getPredlPath(appContext, pkgName);
		if (!TextUtils.isEmpty(fn)) {
			PackageHelper.installApk(appContext, fn);
			// The increment and the g_r_i report do not depend on any result from installApk, so
			// each launch of the installer counts as a showing.
			AppMgrPrefs.setRecommendShowCount(appContext, AppMgrPrefs.getRecommendShowCount(appContext) + 1);
			StatsReporter.getInstance(context).report("g_r_i", pkgName, 1);
			return;
		}

		DownloadInfoOut dli = dlm.getTask("grecommend", pkgName);
		// Only a task whose state equals 6 and whose file still exists is installed; in every
		// other case the call ends without changing the count.
		if (dli != null && dli.state == 6) {
			File f = new File(dli.buildFilePath());
			if (f.exists()) {
				PackageHelper.installApk(appContext, dli.buildFilePath());
				AppMgrPrefs.setRecommendShowCount(appContext, AppMgrPrefs.getRecommendShowCount(appContext) + 1);
				StatsReporter.getInstance(context).report("g_r_i", pkgName, 1);
				return;
			}
		}
	}

	/**
	 * Returns the file path of the predl download task for the package when its state equals 6 and
	 * the file exists, otherwise null.
	 */
	public static String getPredlPath(Context context, String pkgName) {
		DownloadManager dlm = ConfigManager.getDownloadManager(context.getApplicationContext());
		DownloadInfoOut dli = dlm.getTask("predl", pkgName);
		if (dli != null && dli.state == 6) {
			String fn = dli.buildFilePath();
			File f = new File(fn);
			if (f.exists()) {
				return fn;
			}
		}
		return null;
	}

	/**
	 * Parses the stored launch-target object; the list holds at most one item, so the result is
	 * that item or null when nothing is stored or parsing fails.
	 */
	public static LaunchInfo getLaunchTarget(Context context) {
		List<LaunchInfo> mainRecommendations = new ArrayList<LaunchInfo>();
		String json = AlarmHelper.readString(context, keyLaunchTarget);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject r = new JSONObject(json);
				LaunchInfo mri = LaunchIntentHelper.parseLaunchInfo(r);
				mainRecommendations.add(mri);
			} catch (JSONException ex) {
			}
		}
		return mainRecommendations.isEmpty() ? null : mainRecommendations.get(0);
	}
	
	public static void cacheShakeRecommend(Context context) {
		//缓存摇一摇的推荐
	    try {
	        // Any exception from the query, the JSON check or the cache write is swallowed, so
	        // invalid content leaves the shk entry unchanged.
	        RecommendInfo ri = RecommendServiceClient.getInstance(context).queryFirstRecommend("shake");

	        if (ri != null) {
	            String content = ri.content;
	            // 校验内容是合法的JSON
	            JSONObject json = new JSONObject(content);
	            // Reached only when the content parsed, so the cache never receives non-object
	            // JSON.
	            RecommendCache cache = new RecommendCache(context);
	            cache.putContent("shk", content);
	        }
	    } catch (Exception ex) {
	    }
	}

	/**
	 * Types 1 to 3 select a key and return its stored string unparsed, possibly empty; any other
	 * type returns null without reading storage.
	 */
	public static String getRecommendIdByType(Context context, int type) {
		String key = null;
		if (type == 1) {
			key = keyFirstTypeRecommendId;
		} else if (type == 2) {
			key = keySecondTypeRecommendId;
		} else if (type == 3) {
			key = keyThirdTypeRecommendId;
		} else {
			return null;
		}
		String json = AlarmHelper.readString(context, key);
		return json;
	}

	public static String getToolboxStateId(Context context) {
		// Reads toolboxstate.id. {"toolboxstate":{"id":"x"}} yields "x", while {"toolboxstate":{}}
		// makes getString throw and the method return null.
		final String[] ret = new String[1];
		ret[0] = null;
		String json = AlarmHelper.readString(context, keyToolboxState);
		if (!TextUtils.isEmpty(json)) {
			try {
                JSONObject j = new JSONObject(json);
                JSONObject toolboxstate = j.getJSONObject("toolboxstate");
                ret[0] = toolboxstate.getString("id");
			} catch (JSONException ex) {

			}
		}
		return ret[0];
	}

    /**
     * Returns the uninstallurl field of the stored JSON. The result is an empty string when the
     * field is missing, null when the stored text is not JSON, and the stored value itself when it
     * is empty.
     */
    public static String getUninstallUrl(Context context) {
        String url = AlarmHelper.readString(context, keyUninstallUrl);
        if (!TextUtils.isEmpty(url)) {
            final String[] ret = new String[1];
            ret[0] = null;
            try {
                JSONObject j = new JSONObject(url);
                ret[0] = j.optString("uninstallurl");
            } catch (Exception ex) {

            }
            return ret[0];
        }
        return url;
    }

	/**
	 * Expects a top-level array of objects. Each needs pkgName, appName, apkUrl and iconUrl,
	 * because getString throws on a missing one and that turns the whole result into null.
	 */
	public static List getAppListRecommend(Context context){
		String json = AlarmHelper.readString(context, keyAppListRecommend);
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		List appList = null;
		try {
			JSONArray arr = new JSONArray(json);
			// An empty array returns null rather than an empty list.
			if (arr == null || arr.length() == 0) {
				return null;
			}
			appList = new ArrayList();
		    for (int i = 0; i < arr.length(); i++) {
		       JSONObject v = (JSONObject) arr.get(i);
			   ToolboxAppInfo appInfo = new ToolboxAppInfo();
			   // Every entry is marked type 1.
			   appInfo.type = 1;
			   appInfo.pkgName = v.getString("pkgName");
			   appInfo.appName = v.getString("appName");
			   appInfo.apkUrl = v.getString("apkUrl");
			   appInfo.iconUrl = v.getString("iconUrl");

			   appList.add(appInfo);
			}
		} catch (JSONException ex) {
			appList = null;
		}
		return appList;
	}

	/**
	 * Returned unparsed, null or empty when nothing is stored.
	 */
	public static String getGuideText(Context context) {
	    String guoduText = AlarmHelper.readString(context, keyGuideText);
        return guoduText;
	}

    /**
     * Packs the accactivity object into a generic AppEntry, mapping id to packageName, starttime
     * to label, endtime to iconPath, maxshow to size, period to checked, brotype to flags, url to
     * version and iconurl to description. A missing accactivity throws and yields null.
     */
    public static AppEntry getAccActivity(Context context) {
        String json = AlarmHelper.readString(context, keyAccActivity);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AppEntry appEntry = null;
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject j = obj.getJSONObject("accactivity");
            if (j != null) {
                appEntry = new AppEntry();
                appEntry.packageName = j.optString("id");
                appEntry.label = j.optString("starttime");
                appEntry.iconPath = j.optString("endtime");
                appEntry.size = j.optInt("maxshow");
                appEntry.checked = j.optInt("period");
                appEntry.flags = j.optInt("brotype");
                appEntry.version = j.optString("url");
                appEntry.description = j.optString("iconurl");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return appEntry;
    }

	/**
	 * 提供空间活动的信息
	 */
	public static SpaceActivity getSpaceActivity(Context context){
		String json = AlarmHelper.readString(context, keySpaceActivity);
		if(TextUtils.isEmpty(json)){
			return null;
		}
		SpaceActivity spaceActivity = null;
		try{
			JSONObject obj = new JSONObject(json);
			// optJSONObject makes a missing spaceActivity return null quietly rather than through
			// the catch.
			JSONObject j = obj.optJSONObject("spaceActivity");
			if(j != null){
				spaceActivity = new SpaceActivity();
				spaceActivity.id = j.optString("id");
				spaceActivity.startTime = j.optString("startTime");
				spaceActivity.endTime = j.optString("endTime");
				spaceActivity.maxShow = j.optInt("maxShow");
				spaceActivity.period = j.optInt("period");
				spaceActivity.openType = j.optInt("openType");
				spaceActivity.url = j.optString("url");
				spaceActivity.iconUrl = j.optString("iconUrl");
			}
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return spaceActivity;
	}

	/**
	 * 提供内存与CPU阈值规则
	 */
	public static RuleConfig getRuleConfig(Context context){
		// Returns the rule object's thresholds, or null when nothing is stored or rule is missing,
		// since getJSONObject throws. Absent numeric fields default to 0 through optInt.
		String json = AlarmHelper.readString(context, keyRuleConfig);
		if(TextUtils.isEmpty(json)){
			return null;
		}
		RuleConfig ruleConfig = null;
		try{
			JSONObject obj = new JSONObject(json);
			JSONObject j = null;
			if(obj != null){
				j = obj.getJSONObject("rule");
				if(j != null){
					ruleConfig = new RuleConfig();
					ruleConfig.memory = j.optInt("memory");
					ruleConfig.memoryRate = j.optInt("memoryrate");
					ruleConfig.cpuRate = j.optInt("cpurate");
				}
			}
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return ruleConfig;
	}

	public static JSONArray getArrayRecommend(Context context) {
		String json = AlarmHelper.readString(context, keyArrayRecommend);
		if(TextUtils.isEmpty(json)){
			return null;
		}
		JSONArray jsonArray = null;
		try {
			// Invalid JSON is only logged, so the method returns null.
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}


	/**
	 * Both raw-config readers return the stored text unparsed.
	 */
	public static String getRawConfig(Context context) {
		String json = AlarmHelper.readString(context, keyRawConfig);
		return json;
	}

    public static String getRawConfigExtra(Context context) {
        String json = AlarmHelper.readString(context, keyRawConfigExtra);
        return json;
    }
	
	/**
	 * Returns the content of the first app_launcher_install recommend, normalising an empty string
	 * to null.
	 */
	public static String getAppLauncherInstall(Context context){
		RecommendServiceClient rsc = RecommendServiceClient.getInstance(context);
		RecommendInfo ri = rsc.queryFirstRecommend("app_launcher_install");
		String installUrl = null;
		if(ri != null){
			installUrl = ri.content;
		}
		return TextUtils.isEmpty(installUrl) ? null : installUrl;
	}

	/**
	 * Builds the home recommend list from the home_rec content. Null is returned only when there
	 * is no content; otherwise the result is a list, empty if the JSON fails to parse or lacks a
	 * home array.
	 */
	public static ArrayList<HomeRecommend> getHomeRecommend(Context context) {
		RecommendServiceClient rsc = RecommendServiceClient.getInstance(context.getApplicationContext());
		RecommendInfo ri = rsc.queryFirstRecommend("home_rec");
		String value = null;
		if(ri != null){
			value = ri.content;
		}
		
		ArrayList<HomeRecommend> homeRecommends = null;
		if(!TextUtils.isEmpty(value)){
			homeRecommends = new ArrayList<HomeRecommend>();
			try{
				JSONObject j = new JSONObject(value);
				JSONArray array = j.optJSONArray("home");
				if(array != null && array.length() > 0){
					int length = array.length();
					for(int i = 0; i < length; i++){
						JSONObject v = (JSONObject) array.opt(i);
						if(v != null){
							HomeRecommend homeRecommend = new HomeRecommend();
							homeRecommend.id = v.optString("id");
							// The source keys des, destop and desbottom fill desc, desktop and
							// desBottom.
							homeRecommend.desc = v.optString("des");
							homeRecommend.pos = v.optString("pos");			
							homeRecommend.title = v.optString("title");
							homeRecommend.banner = v.optString("banner");
							homeRecommend.desktop = v.optString("destop");
							homeRecommend.desBottom = v.optString("desbottom");
							homeRecommend.pkg = v.optString("pkg");
							homeRecommend.url = v.optString("url");
							homeRecommend.apkSize = v.optLong("apksize");
							homeRecommend.appName = v.optString("appname");
							homeRecommends.add(homeRecommend);
						}
					}
				}
			}catch(JSONException e){
				
			}
		}
		
		return homeRecommends;
	}

	/**
	 * Returns a two-element list: index 0 is the set from applocks_recommend_list and index 1 is
	 * the set from applocks_check_list, each empty when its array is missing.
	 */
	public static List getAppLockSets(Context context){
		String json = AlarmHelper.readString(context, keyAppLockSets);
		if(TextUtils.isEmpty(json)){
			return null;
		}

		// The list exists before parsing, so unparsable text returns an empty list, not null. A
		// failure while reading the second array returns a list holding only the first set.
		List list = null;
		try {
			list = new ArrayList(2);
			JSONObject jb = new JSONObject(json);
			JSONArray recommendArr = jb.optJSONArray("applocks_recommend_list");
			Set set = new HashSet();
			if(recommendArr != null && recommendArr.length() > 0){
				int l = recommendArr.length();
				for(int i = 0; i < l; i++){
					set.add(recommendArr.getString(i));
				}
			}
			list.add(set);

			JSONArray listArr = jb.optJSONArray("applocks_check_list");
			set = new HashSet();
			if(listArr != null && listArr.length() > 0){
				int l = listArr.length();
				for(int i = 0; i < l; i++){
					set.add(listArr.getString(i));
				}
			}
			list.add(set);
			
		} catch (JSONException e) {
		}

		return list;
	}

	/**
	 * Same pattern as getAppLauncherInstall for the onekey_recommend entry: empty content becomes
	 * null.
	 */
	public static String getOnekeyRecommend(Context context){
		RecommendServiceClient rsc = RecommendServiceClient.getInstance(context);
		RecommendInfo ri = rsc.queryFirstRecommend("onekey_recommend");
		String content = null;
		if(ri != null){
			content = ri.content;
		}
		return TextUtils.isEmpty(content) ? null : content;
	}
	
	/**
	 * Returns the inner home_ops_rec object from the content of the home_ops_rec recommend, or
	 * null when there is no content or the inner object is missing.
	 */
	public static JSONObject getHomeOpsRecommend(Context context){
		RecommendServiceClient rsc = RecommendServiceClient.getInstance(context);
		RecommendInfo ri = rsc.queryFirstRecommend("home_ops_rec");
		String content = null;
		if(ri != null){
			content = ri.content;
		}
		JSONObject json = null;
		if(!TextUtils.isEmpty(content)){
			try {
				JSONObject j = new JSONObject(content);
				json = j.getJSONObject("home_ops_rec");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
