package ellanix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Device values are computed lazily and cached in static fields. init must run before any getter
 * that reads appContext.
 */
public class DeviceInfo {
	private static Context appContext;
	public static boolean logEnabled = false;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density = 0.0f;
	private static int densityDpi = 0;
	private static String userAgent = "";
	private static String osInfo = "";
	private static String imei = "";
	private static String androidId = "";
	private static String deviceModel = "";
	private static String commonParams = "";
	private static String cuid = "";

	public static void init(Context context) {
		// Only the first context is kept, and only as its application context, so no Activity is
		// held.
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}

	public static int getScreenWidth() {
		// Zero means not read yet. A real value of zero would be read again on every call.
		if (screenWidth == 0) {
			screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
		}
		return screenWidth;
	}

	public static int getScreenHeight() {
		if (screenHeight == 0) {
			screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
		}
		return screenHeight;
	}

	public static int getDensityDpi() {
		if (densityDpi == 0) {
			densityDpi = appContext.getResources().getDisplayMetrics().densityDpi;
		}
		return densityDpi;
	}

	public static String getUserAgent() {
		if (TextUtils.isEmpty(userAgent)) {
			String osInfo = "5.1.8.1";
			userAgent = "Mozilla/5.0 (Linux; U; Android " + osInfo
					+ "; zh-cn; Unknown Build/Unknown)"
					+ " AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0"
					+ " Mobile Safari/534.30";
			// The agent string is built once. Later changes to the device values are not
			// reflected.
			userAgent += " hao123/" + getOsInfo();
			userAgent += "/"
					+ CommonUtils2.reverse(URLEncoder.encode(getDeviceModel()));
			userAgent += "/" + URLEncoder.encode("381b");
			// Hex MD5 of the IMEI joined with the Android ID, URL-encoded and then reversed.
			userAgent += "/"
					+ CommonUtils2.reverse(URLEncoder.encode(CommonUtils2
							.digest(getImei() + getAndroidId(), "MD5")));
			userAgent += "/" + "1";
			userAgent += "/" + URLEncoder.encode("5.1.8.1");
			userAgent += "/" + 93;
			userAgent += "/" + 1;
		}
		return userAgent;
	}

	public static String getOsInfo() {
		if (TextUtils.isEmpty(osInfo)) {
			try {
				osInfo = "5.1.8.1" + " (Acme;"
						+ " P1 " + Build.VERSION.RELEASE + ")";
			} catch (Exception e) {
			}
		}
		return osInfo;
	}

	public static String getImei() {
		if (TextUtils.isEmpty(imei)) {
			if (appContext == null) {
				imei = "";
			} else {
				TelephonyManager tm = (TelephonyManager) appContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				PackageManager packageManager = appContext.getPackageManager();
				int result = packageManager.checkPermission(
						"android.permission.READ_PHONE_STATE",
						appContext.getPackageName());
				if (result == PackageManager.PERMISSION_GRANTED) {
					imei = tm.getDeviceId();
				} else {
					// Null here is replaced by "0" below, so callers never get null or empty.
					imei = null;
				}
			}
		}
		if (TextUtils.isEmpty(imei)) {
			imei = "0";
		}
		return imei;
	}

	public static String getAndroidId() {
		if (TextUtils.isEmpty(androidId)) {
			try {
				ContentResolver contentResolver = appContext
						.getContentResolver();
				// May stay empty or null if the lookup fails. In that case the next call tries
				// again.
				androidId = Settings.System.getString(contentResolver,
						"android_id");
			} catch (Exception e) {
			}
		}
		return androidId;
	}

	public static String getDeviceModel() {
		if (TextUtils.isEmpty(deviceModel)) {
			deviceModel = Build.MODEL + "_" + Build.VERSION.RELEASE + "_"
					+ Build.VERSION.SDK_INT + "_" + Build.MANUFACTURER;
		}
		return deviceModel;
	}

	public static String getCommonParams(Context context) {
		if (TextUtils.isEmpty(commonParams)) {
			// Starts with "&" so it can follow an existing query. Underscores are stripped from
			// the brand because "_" separates the ut fields.
			String sb = "&_hao123_from=android_app"
					+ "&os=android"
					+ "&osbranch=a0"
					+ "&apiv=5.1.8.1"
					+ "&IMEI=" + getImei()
					+ "&appversion=" + 93
					+ "&appversionname=" + "5.1.8.1"
					+ "&cuid=" + getCuid()
					+ "&ua=" + getScreenWidth() + "_" + getScreenHeight() + "_android_" + "5.1.8.1" + "_"
						+ getDensityDpi() + "&ut=" + Build.MODEL + "_" + Build.VERSION.RELEASE
						+ "_" + CommonUtils2.getSdkVersion() + "_"+Build.BRAND.replace("_", "")
					+ "&from=1010051a"
					+ "&cfrom=1010051a"
					;
			// Only spaces are escaped; every other character is sent as it is. The result is
			// cached after the first call.
			commonParams = sb.replaceAll(" ", "%20");
		}
		return commonParams;
	}

	public static String getCuid() {
		if (TextUtils.isEmpty(cuid)) {
			// Preferences are read first. A new ID is generated and stored only when none was
			// saved.
			cuid = PrefsCache.getInstance(appContext).get("base_shared",
					PrefsCache.prefsMode, "device_cuid", "", false);

			if (TextUtils.isEmpty(cuid)) {
				cuid = DeviceIdProvider.create(appContext
						.getApplicationContext());
				PrefsCache.getInstance(appContext).put("base_shared",
						PrefsCache.prefsMode, "device_cuid", cuid, false);
			}
		}
		return cuid;
	}

}
