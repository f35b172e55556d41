/*
 * Turns a JSON launch description into a LaunchInfo and then into an Intent. Any missing or
 * unresolvable target falls back to SafeToolBoxNewActivity. parseLaunchInfo only reads JSON.
 * buildLaunchIntent depends on IntentUtil.isIntentAvailable to decide between the requested target
 * and the fallback.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldato.optimizer.module.toolbox.SafeToolBoxNewActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchIntentHelper {

	/**
	 * 提供正常打开APK时的相关信息
	 */
	public static LaunchInfo parseLaunchInfo(JSONObject j) throws JSONException{
		LaunchInfo li = new LaunchInfo();
		// optString returns an empty string for a missing key, so these three fields are never
		// null after parsing.
		li.pkgName = j.optString("pkg");
		li.className = j.optString("class");
		li.actionName = j.optString("action");

		JSONObject params = j.optJSONObject("params");
		// params stays null when the JSON has no params object; each value present is copied into
		// the map as a string.
		if (params != null) {
			Map <String, String> kvs = new HashMap<String, String>();
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = params.getString(key);
				kvs.put(key, value);
			}
			li.params = kvs;
		}

		return li;
	}

	/**
	 * 判断并修复Intent的正确性
	 */
	public static Intent buildLaunchIntent(Context context, LaunchInfo li) {
		// A null LaunchInfo opens the fallback activity instead of building an intent.
		if (li == null) {
			return new Intent(context, SafeToolBoxNewActivity.class);
		}

		Intent launchIntent = new Intent();
		if (!TextUtils.isEmpty(li.actionName)) {
			launchIntent.setAction(li.actionName);
		}

		if (!TextUtils.isEmpty(li.pkgName)) {
			if (TextUtils.isEmpty(li.className)) {
				// A package alone only restricts resolution to that package; a package plus a
				// class names an explicit component.
				launchIntent.setPackage(li.pkgName);
			} else {
				launchIntent.setClassName(li.pkgName, li.className);
			}
		} else if (!TextUtils.isEmpty(li.className)) {
			// With no package, the class name is resolved inside the caller's own package, which
			// setClassName(Context, String) takes from the context.
			launchIntent.setClassName(context, li.className);
		}

		if (li.params != null && li.params.size() > 0) {
			for (String key : li.params.keySet()) {
				launchIntent.putExtra(key, li.params.get(key));
			}
		}

		// A package-only target is replaced by the package's launch intent, which Android returns
		// as null when the package has no launcher entry. Any intent that is not available is
		// swapped for the fallback activity.
		if (IntentUtil.isIntentAvailable(context, launchIntent)) {
			if (TextUtils.isEmpty(li.actionName)
				&& TextUtils.isEmpty(li.className)
				&& !TextUtils.isEmpty(li.pkgName)) {
				PackageManager pm = PackageManagerProvider.getPackageManager(context);
				if (pm != null) {
					launchIntent = pm.getLaunchIntentForPackage(li.pkgName);
				}
			}
		} else {
			launchIntent = new Intent(context, SafeToolBoxNewActivity.class);
		}
		return launchIntent;
	}

}
