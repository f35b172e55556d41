package com.baidu.zeus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;

import com.baidu.zeus.model.DownloadResult;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the package downloader: network state, DNS facts for error reports, the result
 * records it uploads, and starting its service.
 */
public class ZeusUtils {
    public static boolean debugEnabled = false;

    /** Extra of a "handleWork" intent holding the work intent. */
    public static final String EXTRA_WORK = "work";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The two DNS servers the system uses; empty strings when unknown. */
    public static String[] getDnsServers() {
        return new String[] { SystemProperties.get("net.dns1", ""), SystemProperties.get("net.dns2", "") };
    }

    /** "host=ip,ip" or "host:" and the lookup error. */
    public static String getHostInfo(String host) {
        try {
            StringBuilder sb = new StringBuilder(host).append('=');
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (int i = 0; i < addresses.length; i++) {
                sb.append(i == 0 ? "" : ",").append(addresses[i].getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            return host + ":" + e;
        }
    }

    /** One record for the result of a run. */
    public static JSONArray buildUploadArray(Context context, DownloadResult result) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("pkg", context.getPackageName());
        item.put("url", result.resultUrl);
        item.put("result", result.resultCode);
        item.put("error", result.errorCode);
        item.put("flags", result.flags);
        item.put("time", System.currentTimeMillis());
        return new JSONArray().put(item);
    }

    /** The records with the HTTP code of their failed upload, to be kept for a later try. */
    public static JSONArray buildResultArray(JSONArray array, int code) {
        JSONArray out = new JSONArray();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                try {
                    item.put("upload_code", code);
                } catch (JSONException e) {
                }
                out.put(item);
            }
        }
        return out;
    }

    /** An intent for service cls that hands it work to do, under the action method. */
    public static Intent buildServiceIntent(Context context, Class<?> cls, String method, Intent work) {
        Intent intent = new Intent(context, cls);
        intent.setAction(method);
        intent.putExtra(EXTRA_WORK, work);
        return intent;
    }

    public static void startService(Context context, Class<?> cls, Intent intent) {
        intent.setClass(context, cls);
        context.startService(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.getApplicationContext().unregisterReceiver(receiver);
    }

    public static AssetManager getAssetManager(Context context) {
        return context.getAssets();
    }
}
