/*
 * Asks the server which of the given apps have updates and turns the reply into AppHistoryItems
 * holding server version, download URL and size. fetchUpdates builds a JSON array body, posts it
 * to QUERY_URL with a traffic stats tag set on the thread, then parses the reply. It returns null
 * when building or posting throws, when the response is null or when parsing throws. It returns an
 * empty list when the reply status is not 200.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;

import com.daldato.optimizer.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHistoryRemote {

    private static final String QUERY_URL =
        (new StringBuilder()).append(ServerUrls.historyUrl).append("&screen=false").toString();


	private static final String logTag = "AppHistoryUtils";

    public static List fetchUpdates(Context context, List appList) {
        String response;
        response = null;
        List updateList = null;

        try {
            String reqStr = buildRequestBody(context, appList);
            // The tag is cleared in the finally block, so later traffic on this thread is not
            // counted under it even when the post throws.
            TrafficStats.setThreadStatsTag(4102);
            response = HttpUtils.post(context, QUERY_URL, reqStr);
        } catch (JSONException e) {
            Logger4.error(logTag, "Failed to pull server record", e);
        } catch (IOException e) {
            Logger4.error(logTag, "Failed to pull server record", e);
        }
        finally {
            TrafficStats.clearThreadStatsTag();
        }

        if (response != null) {
            try {
            	updateList = parseUpdates(context, response);
            } catch (JSONException e) {
                Logger4.error(logTag, "Failed to parse updates", e);
            }
        }

        return updateList;
    }

    private static String buildRequestBody(Context context, List appList) throws JSONException {
        JSONArray items = new JSONArray();
        for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
            AppHistoryItem app = (AppHistoryItem)iterator.next();
            // One fixed package name is left out of the request body.
            if (!"com.baidu.mobilesecurity.intl".equals(app.pkgName)) {
                items.put(itemToJson(app));
            }
        }

        String s = items.toString();
        return s;
    }

    /**
     * Every entry sends versioncode "0" and checkSign "false" as strings, whatever version the
     * item holds.
     */
    private static JSONObject itemToJson(AppHistoryItem item) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("checkSign", "false");
        obj.put("package", item.pkgName);
        obj.put("versioncode", "0");
        return obj;
    }

    private static List parseUpdates(Context context, String data) throws JSONException {
        ArrayList updateList = new ArrayList();
        JSONObject object = new JSONObject(data);
        int code = object.getJSONObject("responseHeader").getInt("status");
        // Only status 200 leads to reading "response.datas"; any other status returns the empty
        // list.
        if (code != 404 && code == 200) {
	        JSONArray array = object.getJSONObject("response").getJSONArray("datas");
	        int i = 0;
	        for (int len = array.length(); i < len; i++) {
	        	AppHistoryItem item = parseItem(context, array.getJSONObject(i));
	        	if (item != null)
	            	updateList.add(item);
	        }
        }
        return updateList;
    }

    /**
     * Any missing key makes getString, getInt or getLong throw, which ends the whole parse, so
     * fetchUpdates then returns null. Installed-version fields keep their defaults.
     */
    private static AppHistoryItem parseItem(Context context, JSONObject object) throws JSONException {
        AppHistoryItem item = new AppHistoryItem();
        item.pkgName = object.getString("pkg");
        item.project = "appshistory";
        item.savePath = StoragePaths.apkDownloadDir;
        item.appName = object.getString("title");
        item.serverVersionName = object.getString("versionName");
        item.serverVersionCode = object.getInt("versionCode");
        item.apkUrl = object.getString("downloadUrl");
        item.apkSize = object.getLong("size");
        return item;
    }

}
