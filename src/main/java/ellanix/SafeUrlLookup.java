package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * State of payment protection (the safe URL lookup that guards payments and browsing) and its
 * cached data: the browser download links and the payment screen's background image.
 */
public class SafeUrlLookup {
    static final String PREFS_NAME = "safe_url";
    static final String KEY_PROTECTION_ON = "protection_on";
    static final String KEY_BROWSER_LINKS = "browser_links";
    static final String BACKGROUND_FILE = "safeurl_background.png";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The device can run the protection: it needs VpnService (Android 4.0).
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isFeatureEnabled(Context context) {
        return isSupported(context);
    }

    /**
     * Payment protection is switched on (and supported).
     */
    public static boolean isEnabled(Context context) {
        return isSupported(context) && prefs(context).getBoolean(KEY_PROTECTION_ON, false);
    }

    public static boolean isProtected(Context context) {
        return isEnabled(context);
    }

    /** Switches payment protection on or off. */
    public static void setProtected(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_PROTECTION_ON, on).apply();
    }

    public static boolean isSafeBrowsingOn(Context context) {
        return isEnabled(context);
    }

    /**
     * The cached browser download links, package name to URL in stored order, or null when none
     * are cached.
     */
    public static LinkedHashMap<String, String> loadBrowserLinks(Context context) {
        String json = prefs(context).getString(KEY_BROWSER_LINKS, null);
        if (json == null) {
            return null;
        }
        LinkedHashMap<String, String> links = new LinkedHashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String pkg = keys.next();
                links.put(pkg, object.getString(pkg));
            }
        } catch (JSONException e) {
            return null;
        }
        return links;
    }

    /**
     * The cached background image of the payment screen, or null when none is cached.
     */
    public static Bitmap loadBackgroundBitmap(Context context) {
        File file = new File(context.getFilesDir(), BACKGROUND_FILE);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * url with this app's package and version code added to its query when withAppInfo is true.
     */
    public static String buildUrl(String url, Context context, boolean withAppInfo) {
        if (!withAppInfo || url == null) {
            return url;
        }
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps 0
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "pkg=" + context.getPackageName() + "&vc=" + versionCode;
    }
}
