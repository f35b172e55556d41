/*
 * Fetches per-day, per-package traffic figures from the server and turns them into TrafficInfo
 * objects. query reads the stored user token, adds the optional package and date filters, and
 * posts the request through HttpsClient.post. It then walks the reply, whose keys are dates that
 * each map to an array of package entries. Results go into the instance's own list, which every
 * call clears and then returns.
 */
package com.bravidor.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.TrafficInfo;
import com.bravidor.sdk.utils.QBLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedTrafficManager {

	/**
	 * Returned directly to callers, so anyone holding an earlier result sees it cleared and
	 * refilled by the next query on this instance.
	 */
	private List trafficList = new ArrayList();
	
	/**
	 * Returns null when no token is stored or any step fails, an empty list when the reply has no
	 * keys, and the filled list otherwise. Empty filters are left out of the request.
	 */
	public List query(Context context, String packageName, String bdate, String edate) {
		long begin = System.currentTimeMillis();
		List retList = null;
		long saved = 0;
		JSONArray tmpArray = null;
		JSONObject tmpJsonObj = null;
		TrafficInfo trafficInfo = null;
		String key = null;
		trafficList.clear();

		try {

			String token = QBConfigsMgr.getUserToken(context);

			if (TextUtils.isEmpty(token)) {
				// no token now
				if (BraviDor.SDK_DEBUG) {
					QBLogger.e("QbSdk",
							"Query error! Vpn unregist.");
				}
				return null;
			}

			JSONObject jobject = new JSONObject();

			jobject.put("token", token);

			if (!TextUtils.isEmpty(bdate)) {
				jobject.put("stats_begin", bdate);
			}

			if (!TextUtils.isEmpty(edate)) {
				jobject.put("stats_end", edate);
			}

			if (!TextUtils.isEmpty(packageName)) {
				jobject.put("packet_name", packageName);
			}

			String url = SdkConstant.TRAFFIC_REPORT_URL;

			if (BraviDor.SDK_DEBUG) {
				QBLogger.d("QbSdk", "Posting:" + url);
				QBLogger.d("QbSdk", jobject.toString());

			}

			String res = HttpsClient.post(context, url, jobject);
			if (BraviDor.SDK_DEBUG) {
				QBLogger.d("QbSdk", "Respond:");
				QBLogger.d("QbSdk", res);
			}

			tmpJsonObj = new JSONObject(res);

			// names() gives null for an object with no keys; the check below treats that the same
			// as an empty reply.
			tmpArray = tmpJsonObj.names();

			if (tmpArray == null || tmpArray.length() == 0) {
				// no traffic info
				return trafficList;
			}
			for (int i = 0; i < tmpArray.length(); i++) {

				key = tmpArray.getString(i);
				JSONArray valueArray = tmpJsonObj.getJSONArray(key);
				for (int j = 0; j < valueArray.length(); j++) {
					JSONObject jobj = valueArray.getJSONObject(j);
					trafficInfo = new TrafficInfo();
					trafficInfo.setDate(key);
					trafficInfo.setPackageName(jobj.getString("packet_name"));
					trafficInfo.setBytesAfter(jobj.getLong("bytes_after"));
					trafficInfo.setBytesBefore(jobj.getLong("bytes_before"));
					// Bytes saved for each entry are before minus after. For example, 1000 before
					// and 400 after add 600. The total is only logged.
					saved += trafficInfo.getBytesBefore()
							- trafficInfo.getBytesAfter();
					trafficList.add(trafficInfo);
				}
				
			}

			retList = trafficList;
			if (BraviDor.SDK_DEBUG) {
				QBLogger.i("QbSdk", "Saved traffic:" + saved);
			}

		} catch (Exception e) {
			e.printStackTrace();
			retList = null;
		} finally {
			if(BraviDor.SDK_DEBUG){
				long end = System.currentTimeMillis();
				QBLogger.d("QbSdk", "Query traffic used:" + (end-begin) + " ms");
			}
		}
		return retList;
	}

}
