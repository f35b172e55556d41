/*
 * Static helpers for a remote app catalogue. fetchPage and fetchDetail queue PageRequestTask or
 * IdRequestTask on TaskExecutor; those tasks build a URL here, fetch it with httpGet, judge it
 * with isSuccessResponse, and pass the raw body to a DataCallback. parseAppList and parseDetail
 * turn such a body into TBConfigItem entries or a HainaDetailsItem, swallowing JSON errors.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.module.toolbox.TBConfigItem;
import com.daldato.optimizer.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HainaAppApi {
    /**
     * Returns at once; the callback runs on the thread that executes the task, and a null callback
     * drops the response.
     */
    public static void fetchDetail(Context context, int id, DataCallback cb) {
        TaskExecutor.getInstance().executeBkg(new IdRequestTask(id, context, cb));
    }

    /**
     * Any exception from HttpUtils.get yields null, so callers treat a failed request and an empty
     * body alike.
     */
    static String httpGet(Context context, String urlStr) {
        String result = null;
        try {
            result = HttpUtils.get(context, urlStr);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Example: appId "42" appends ?id=42&source=haina to the detail URL. appId is not URL-encoded;
     * IdRequestTask passes String.valueOf of an int.
     */
    static String buildDetailUrl(String appId) {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerUrls.HAINA_DETAIL_URL)
                .append("?").append("id=").append(appId)
                .append("&").append("source=").append("haina");

        return builder.toString();
    }

    /**
     * True only when responseHeader.status is 200; empty input, bad JSON or a missing header or
     * status leave status at -1.
     */
    static boolean isSuccessResponse(String result) {
        int status = -1;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jobj = new JSONObject(result);
                JSONObject header = jobj.getJSONObject("responseHeader");
                status = header.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return status == 200;
    }

    /**
     * Returns the item it created even after a JSON error, partly filled. Each datas element
     * overwrites longDesc and replaces snapShots, so only the last element's values remain.
     */
    public static HainaDetailsItem parseDetail(String json) {
        HainaDetailsItem detail = new HainaDetailsItem();
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject responseObj = jObj.getJSONObject("response");
            JSONArray datas = responseObj.getJSONArray("datas");
            for (int i = 0, len = datas.length(); i < len; i++) {
                JSONObject aJbj = datas.getJSONObject(i);
                if (null != aJbj) {
                    detail.longDesc = aJbj.getString("description");
                    JSONArray images = aJbj.getJSONArray("images");
                    if (null != images) {
                        detail.snapShots.clear();
                        for (int j = 0, lenj = images.length(); j < lenj; j++) {
                            JSONObject aImg = images.getJSONObject(j);
                            String url = aImg.getString("url");
                            detail.snapShots.add(url);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail;
    }

    public static void fetchPage(Context context, int page, DataCallback cb) {
        TaskExecutor.getInstance().executeBkg(new PageRequestTask(page, context, cb));
    }

    /**
     * Entries requested per page, sent as the ps parameter.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Builds the URL of one page of the app list.
     */
    static String buildPageUrl(int page) {
        // Example: page 3 appends ?ps=20&pn=3 to the list URL.
        StringBuilder builder = new StringBuilder();
        builder.append(ServerUrls.HAINA_LIST_URL)
                .append("?").append("ps=").append(PAGE_SIZE)
                .append("&").append("pn=").append(page);

        return builder.toString();
    }

    /**
     * Empty input gives an empty list; a JSON error stops parsing and returns the apps built so
     * far. Absent optional fields become empty strings or 0, but a missing images array throws and
     * ends the loop.
     */
    public static List parseAppList(String json) {
        List appList = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                JSONObject responseObj = jobj.getJSONObject("response");
                JSONArray datas = responseObj.getJSONArray("datas");
                int datasLen = null != datas ? datas.length() : 0;
                for (int i = 0; i < datasLen; i++) {
                    JSONObject aApp = datas.getJSONObject(i);
                    if (null != aApp) {
                        // pkg name
                        TBConfigItem appItem = new TBConfigItem();
                        String pkgName = aApp.optString("pkg");
                        appItem.pkgName = pkgName;
                        // app name
                        String appName = aApp.optString("title");
                        appItem.appName = appName;
                        // icon
                        JSONArray images = aApp.getJSONArray("images");
                        if (null != images && images.length() > 0) {
                            JSONObject image = images.getJSONObject(0);
                            // Only a type-1 image in the first position becomes the icon;
                            // otherwise this code leaves appIconUrl unset.
                            if (image.optInt("type") == 1) {
                                appItem.appIconUrl = image.optString("url");
                            }
                        }
                        // app desc
                        String desc = aApp.optString("brief");
                        appItem.appDesc = desc;
                        // version code & name
                        int versionCode = aApp.optInt("versionCode");
                        String versionName = aApp.optString("versionName");
                        appItem.versionCode = versionCode;
                        appItem.versionName = versionName;
                        // pkg size
                        long size = aApp.optLong("size");
                        appItem.pkgSize = size;
                        // download url
                        String downloadUrl = aApp.optString("downloadUrl");
                        appItem.pkgUrl = downloadUrl;
                        // download type
                        appItem.pkgType = 1;
                        // package tag
                        appItem.hainaId = aApp.optInt("id");
                        appItem.isFromHaina = true;
                        appItem.hasAd = true;
                        appItem.idJson = "";
                        // add to list
                        appList.add(appItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return appList;
    }
}
