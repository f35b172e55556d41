/*
 * Fetches and caches the hot search keywords, and opens searches or pages, preferring the
 * search-box app. refreshTopKeys stores the server's keyword array in QuickHelperPrefs and
 * getHotKeys reads it back. The search config in the same prefs supplies the home page and decides
 * whether intents are pinned to the search-box package. The opening methods add
 * FLAG_ACTIVITY_NEW_TASK so they work from a non-activity context. openSearchOrUrl checks
 * resolution first and openUrlInSearchBox catches failures, while startSearch relies on its
 * callers.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickHelperUtils {
	
	public static boolean refreshTopKeys(Context context) {// 刷新关键字
		// Returns true only after a successful fetch and store. start is taken before the request,
		// so the saved times mark when the fetch began.
		long start = System.currentTimeMillis();

		int networkType = NetworkUtils2.getNetworkType(context);
		// -1 from getNetworkType means no network; nothing is fetched, stored or logged.
		if (networkType == -1) {
			return false;
		}

		String json = null;
		try {
			// Tags this thread's socket traffic for TrafficStats; the finally block clears the tag
			// on every path, including the early returns.
			TrafficStats.setThreadStatsTag(4615);
			json = HttpUtils.get(context, ServerUrls.topKeysUrl);
			JsonResponseParser parser = new JsonResponseParser();
			JSONObject response = parser.parse(json);

			// A parsed but unsuccessful response leaves the stored keys and both times untouched.
			if (!parser.isSuccess()) {
				Logger4.d("QuickHelperUtils", "bad response: " + json);
				return false;
			}

			// getJSONArray throws JSONException when topKeys is missing or not an array, and that
			// lands in the catch below.
			JSONArray keys = response.getJSONArray("topKeys");

			QuickHelperPrefs.setTopKeys(context, keys.toString());
			// Both times get start, but refreshQuickHelper compares only the update time against
			// its 4-hour limit.
			QuickHelperPrefs.setTopKeysCheckTime(context, start);
			QuickHelperPrefs.setTopKeysUpdateTime(context, start);
			return true;
		} catch (HttpUtils.HttpStatusException ex) {
			int code = ex.getStatusCode();
			// 304 moves only the check time, and the method still returns false.
			if (code == 304)
				QuickHelperPrefs.setTopKeysCheckTime(context, start);
			else {
				Logger4.d("QuickHelperUtils", "Unexpected http status exception: "
						+ code);
			}
		} catch (IOException ex) {
			Logger4.error("QuickHelperUtils", "Unexpected excetpion", ex);
		} catch (JSONException ex) {
			Logger4.error("QuickHelperUtils", "Bad response: " + json, ex);
		} finally {
			TrafficStats.clearThreadStatsTag();
		}
		return false;
	}

	private static String getHomeUrl(Context context) {
		// Returns homeurl from the stored config. No config, bad JSON or a missing key (getString
		// throws) falls back to the built-in default.
		String settings = QuickHelperPrefs.getSearchConfig(context);
		if (settings != null) {
			try{
				JSONObject info = new JSONObject(settings);
				return info.getString("homeurl");
			}catch (JSONException e){
				
			}
		
		}
		return "http://shortlink.example/own/yhds/hao123";
	}
	
	/*
	 * 百度搜索框
	 */
	private static boolean isOemSearchBox(Context context) {
		// Missing config, bad JSON or a missing oemsearchbox key give false, and false pins
		// intents to the search-box package.
		String settings = QuickHelperPrefs.getSearchConfig(context);
		if (settings != null) {
			try {
				JSONObject info = new JSONObject(settings);
				return info.getBoolean("oemsearchbox");
			} catch (JSONException e) {

			}

		}
		return false;
	}
	
	public static ArrayList getHotKeys(Context context) {
		// Always returns at least one entry: the default keyword stands in for an empty store or
		// an empty array, so stored "[]" yields one default. A JSON error keeps any keys read
		// before it and appends the default.
		ArrayList list = new ArrayList();

		String keys = QuickHelperPrefs.getTopKeys(context);
		if (TextUtils.isEmpty(keys)) {
			list.add(context.getString(R.string.quick_helper_frame_default_keyword));
		} else {
			try {
				JSONArray array = new JSONArray(keys);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				list.add(context.getString(R.string.quick_helper_frame_default_keyword));
				return list;
			}

			if (list.size() == 0) {
				list.add(context.getString(R.string.quick_helper_frame_default_keyword));
			}
		}

		return list;
	}
	
	public static boolean isSearchBoxInstalled(Context context) {
		boolean installed = false;
		// True when some activity answers the search action under MATCH_DEFAULT_ONLY. A null
		// PackageManager or any exception gives false.
		PackageManager pm = PackageManagerProvider.getPackageManager(context);
		if (pm != null) {
			Intent i = new Intent(
					"com.baidu.searchbox.action.SEARCH");
			if (!isOemSearchBox(context)) {
				i.setPackage("com.baidu.searchbox");
			}
			try {
				ResolveInfo info = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
				if (info != null) {
					installed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return installed;
	}
	
	//启动搜索框
	public static void startSearch(Context context, String text, boolean animate) {
		// Uses the same pinning rule as isSearchBoxInstalled but checks nothing itself, so callers
		// test that first; startActivity throws if nothing handles the intent. animate is passed
		// on as EXTRA_URL_NEW_WINDOW.
		Intent searchIntent = new Intent("com.baidu.searchbox.action.SEARCH");
		if (!isOemSearchBox(context)) {
			searchIntent.setPackage("com.baidu.searchbox");
		}
		searchIntent.addCategory("android.intent.category.DEFAULT");
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		searchIntent.putExtra("key_value", text);
		searchIntent.putExtra("EXTRA_URL_NEW_WINDOW", animate);
		searchIntent.putExtra("search_source", "guard_ floatview_assign");
		context.startActivity(searchIntent);
	}
	
	//打开搜索或者URL
	public static void openSearchOrUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(getHomeUrl(context)));
			// The application_id extra names this package, so a browser can reuse the window it
			// opened for this app.
			intent.putExtra("com.android.browser.application_id",
					context.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If nothing resolves the intent, a long toast replaces the launch.
			if (IntentUtil.canResolve(context, intent)) {
				context.startActivity(intent);
			} else {
				ToastUtil.showToast(context, context.getString(R.string
						.quick_helper_search_text_bad_url), Toast.LENGTH_LONG);
			}

		} else {
			// Non-empty text becomes a mobile search URL with the text passed through Uri.encode
			// (a space becomes %20). That whole URL then becomes the url parameter of the /rts/rd
			// address on ServerUrls.BASE.
			String target = ServerUrls.BASE + "/rts/rd?"
					+ HttpUtils.encodeParam("url",
							("http://m.baidu.com/s?from=PARTNER_ID&word=" + Uri.encode(url)));
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(target));
			intent.putExtra("com.android.browser.application_id",
					context.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (IntentUtil.canResolve(context, intent)) {
				context.startActivity(intent);
			} else {
				ToastUtil.showToast(context, context.getString(R.string
						.quick_helper_search_text_bad_url), Toast.LENGTH_LONG);
			}
		}

	}
	
	public static void openUrlInSearchBox(Context context, String url) {
		// An empty url is ignored.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			// With the search-box app present, the url is wrapped in the /rts/rd redirect and
			// pinned unless the config says OEM. Without it, the raw url goes to any VIEW handler.
			// Any failure, such as no matching activity, shows a short toast.
			if (isSearchBoxInstalled(context)) {
				String target = ServerUrls.BASE + "/rts/rd?"
						+ HttpUtils.encodeParam("url", url);
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(target));
				intent.putExtra("com.android.browser.application_id",
						context.getPackageName());

				if (!isOemSearchBox(context)) {
					intent.setPackage("com.baidu.searchbox");
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			ToastUtil.show(context, context.getString(R.string
					.app_customer_service_open_failed), Toast.LENGTH_SHORT);
		}
	}
}
