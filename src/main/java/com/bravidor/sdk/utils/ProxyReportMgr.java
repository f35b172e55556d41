package com.bravidor.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravidor.sdk.internal.QBConfigsMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends the proxy counters kept in QBConfigsMgr (a JSON object of name to count) and clears them.
 */
public class ProxyReportMgr {

    private static ProxyReportMgr sInstance;

    public static synchronized ProxyReportMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProxyReportMgr();
        }
        return sInstance;
    }

    public void reprotStatus(Context context) {
        String json = QBConfigsMgr.getProxyReportJson(context);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject counters = new JSONObject(json);
            for (Iterator keys = counters.keys(); keys.hasNext();) {
                String key = (String) keys.next();
                QBStatsReporter.getInstance(context).reportStatus("qbsdk", key, counters.optInt(key));
            }
        } catch (JSONException e) {
            QBLogger.e("QbSdk", "bad proxy report: " + e);
        }
        QBConfigsMgr.updateProxyReportJson(context, "");
    }
}
