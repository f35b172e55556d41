/*
 * Builds form-encoded requests that report a spam SMS or query a report's status, posts them, and
 * parses the JSON replies into ReportSpamSmsModel. Both builders produce a body of the form
 * authkey=<digest>&request=<URL-encoded JSON>, where the digest covers the JSON text plus a fixed
 * suffix, and postForm sends that body. parseSidResponse reads the sid returned for a report, and
 * parseSmsItemsResponse reads the status of the first listed item. The public builders and parsers
 * return null instead of throwing on JSON or encoding errors.
 */
package ellanix;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldato.optimizer.utils.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垃圾短信上报 API.
 */
public class SpamReportApi {

	/**
	 * Sets a 2000 ms connect timeout and a 2000 ms read timeout, and sends data as UTF-8 bytes
	 * under the form content type. The reply is whatever HttpUtils.post returns.
	 */
	public static String postForm(Context context, String url, String data) throws IOException {
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		HttpRequestConfig config = new HttpRequestConfig();
		config.connectTime = 2000;
		config.readTime = 2000;
		config.headers = headers;
		return HttpUtils.post(context, url, data.getBytes("UTF-8"), config);
	}

	/**
	 * Returns null for null or empty input and whenever neither attempt parses. An exception other
	 * than JSONException skips the URL-decoded retry.
	 */
	public static ReportSpamSmsModel parseSidResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}

		ReportSpamSmsModel model = null;
		try {
			model = parseIdListJson(result);
		} catch (JSONException e) {
			// 不是JSON，先尝试进行一次URL解码再解析
			try {
				model = parseIdListJson(URLDecoder.decode(result, "UTF-8"));
			} catch (Exception e1) {
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * Returns null when the object has neither idlist nor result, and only the first idlist entry
	 * is read. For example, {"idlist":[{"sid":"a"}],"result":0} gives sid a and result 0.
	 */
	private static ReportSpamSmsModel parseIdListJson(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		ReportSpamSmsModel model = null;
		if (json.has("idlist")) {
			model = new ReportSpamSmsModel();
			JSONArray ary = json.optJSONArray("idlist");
			JSONObject item = ary.optJSONObject(0);
			if (item != null && item.has("sid")) {
				model.setSid(item.optString("sid"));
			}
		}
		if (json.has("result")) {
			if (model == null) {
				model = new ReportSpamSmsModel();
			}
			model.setResult(json.optInt("result"));
		}
		return model;
	}

	public static ReportSpamSmsModel parseSmsItemsResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}

		ReportSpamSmsModel model = null;
		try {
			model = parseSmsItemsJson(result);
		} catch (JSONException e) {
			// 不是JSON，先尝试进行一次URL解码再解析
			try {
				model = parseSmsItemsJson(URLDecoder.decode(result, "UTF-8"));
			} catch (Exception e1) {
			}
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * An empty smsitems array returns null even when result is present. Otherwise only the first
	 * item's sid, state, substate, substatedesc and date are copied.
	 */
	private static ReportSpamSmsModel parseSmsItemsJson(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		ReportSpamSmsModel model = null;
		if (json.has("smsitems")) {
			model = new ReportSpamSmsModel();
			JSONArray ary = json.optJSONArray("smsitems");
			if (ary.length() == 0) {
				return null;
			}
			JSONObject item = ary.optJSONObject(0);
			if (item.has("sid")) {
				model.setSid(item.optString("sid"));
			}
			if (item.has("state")) {
				model.setState(item.optInt("state"));
			}
			if (item.has("substate")) {
				model.setSubstate(item.optString("substate"));
			}
			if (item.has("substatedesc")) {
				model.setSubstateDesc(item.optString("substatedesc"));
			}
			if (item.has("date")) {
				model.setDate(item.optString("date"));
			}
		}
		if (json.has("result")) {
			model.setResult(json.optInt("result"));
		}
		return model;
	}

	/**
	 * 构造上报请求数据
	 */
	public static String buildReportRequest(Context context, String content, String dest, long date, String src) {
		String result = null;
		// The destination is passed through DeviceUtil.normalizePhoneNumber before it enters the
		// JSON, so the digest covers that form.
		dest = DeviceUtil.normalizePhoneNumber(dest);
		
		// 构造日期字符串
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// date is in epoch milliseconds and is formatted in the default time zone. For example, 0
		// gives 1970-01-01 00:00:00 when that zone is UTC.
		String dString = df.format(Long.valueOf(date));

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = tm.getDeviceId();
		final String imsi = tm.getSubscriberId();
		try {
			// The text is URL-encoded here and the whole JSON is encoded again at the end, so
			// content is encoded twice in the body.
			content = URLEncoder.encode(content, "UTF-8");
			JSONArray items = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("id", 1);
			item.put("dest", dest);
			item.put("content", content);
			item.put("time", dString);
			items.put(item);
			JSONObject req = new JSONObject();
			req.put("imsi", imsi);
			req.put("src", src);
			req.put("items", items);
			req.put("imei", imei);
			req.put("version", "1.0.0001");
			req.put("channel", "0010000401");
			req.put("model", Build.MODEL);
			req.put("flag", "1");
			String requestJson = req.toString();
			// authkey is a digest of this exact JSON text. Build requestJson once and send that same string,
			// since reformatting it breaks the match.
			String authkey = HashUtils.digest(requestJson + "AUTHKEY_SALT_PLACEHOLDER");
			result = "authkey=" + authkey + "&request=" + URLEncoder.encode(requestJson, "UTF-8");
		} catch (JSONException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

	public static String buildSidQueryRequest(Context context, String sid, int state) {
		String result = null;
		try {
			JSONObject req = new JSONObject();
			// sid and state are joined with a hyphen, so sid abc with state 2 sends abc-2. The
			// body is then signed the same way as a report.
			req.put("sid", sid + "-" + state);
			String requestJson = req.toString();
			String authkey = HashUtils.digest(requestJson + "AUTHKEY_SALT_PLACEHOLDER");
			result = "authkey=" + authkey + "&request=" + URLEncoder.encode(requestJson, "UTF-8");
		} catch (JSONException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}
}
