package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton over SharedPreferences, with an optional static cache of weakly held values.
 */
public class PrefsCache {

	/**
	 * The mode is chosen by SDK level and passed unchanged to getSharedPreferences.
	 */
	public static final int prefsMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 4 : 0;
	private static PrefsCache instance = null;
	private Context context;
	private static HashMap cache = new HashMap();

	private PrefsCache(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PrefsCache getInstance(Context context) {
		if (instance == null) {
			// The first caller's context is kept. Later contexts are ignored.
			instance = new PrefsCache(context);
		}
		return instance;
	}

	public void put(String prefsName, int mode, String key, String value,
			boolean memory) {
		SharedPreferences preferences;
		// With memory set, the value is also cached. The write to preferences happens regardless,
		// and commit blocks until it is stored.
		if (memory) {
			if (TextUtils.isEmpty(value)) {
				cache.put(prefsName + mode + key, new WeakReference(""));
			} else {
				cache.put(prefsName + mode + key,
						new WeakReference<String>(value));
			}
		} else {
			cache.remove(prefsName + mode + key);
		}
		preferences = context.getSharedPreferences(prefsName, mode);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String get(String prefsName, int mode, String key,
			String defaultValue, boolean memory) {
		// A cached value is returned even when memory is false. If the reference was collected,
		// the value is read from preferences.
		if (cache.containsKey(prefsName + mode + key)) {
			WeakReference reference = (WeakReference) cache
					.get(prefsName + mode + key);
			if (reference.get() != null) {
				return (String) reference.get();
			}
		}

		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				mode);
		String value = preferences.getString(key, defaultValue);
		if (memory) {
			if (TextUtils.isEmpty(value)) {
				cache.put(prefsName + mode + key, new WeakReference(""));
			} else {
				cache.put(prefsName + mode + key, new WeakReference(value));
			}
		}

		return value;
	}

	public void remove(String prefsName, int mode, ArrayList list) {
		// A null or empty list does nothing. Otherwise all removals go in one commit.
		if (list == null || list.size() < 1)
			return;

		SharedPreferences preferences = this.context.getSharedPreferences(
				prefsName, mode);
		SharedPreferences.Editor editor = preferences.edit();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			editor.remove(key);
			cache.remove(prefsName + mode + key);
		}
		editor.commit();
	}

	public Map getAll2(String pf, int mode) {
		return context.getSharedPreferences(pf, mode).getAll();
	}

}
