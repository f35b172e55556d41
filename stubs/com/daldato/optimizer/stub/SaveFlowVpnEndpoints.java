// Stand-in for the VPN data-saver SDK's servers: account activation and the saved-traffic query.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * /account/activate/ takes the device's JSON (app_id, app_uuid, ...) and answers a token with the
 * proxy host and port; /report/bsd/ answers, for a known token, the traffic the proxy recorded for
 * it, as {date: [{packet_name, bytes_before, bytes_after}]}, filtered by packet_name and by the
 * stats_begin/stats_end dates. An unknown token is refused (403).
 */
public class SaveFlowVpnEndpoints {

    /** token to (date to records) */
    private final Map<String, JSONObject> traffic = new HashMap<String, JSONObject>();

    public static SaveFlowVpnEndpoints register(StubServer server) {
        final SaveFlowVpnEndpoints endpoints = new SaveFlowVpnEndpoints();
        final int port = server.port();
        server.handle("/account/activate/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject body = new JSONObject(StubServer.readBody(exchange));
                    String uuid = body.getString("app_uuid");
                    String token = "tk" + Integer.toHexString((body.getInt("app_id") + ":" + uuid).hashCode());
                    synchronized (endpoints) {
                        if (!endpoints.traffic.containsKey(token)) {
                            endpoints.traffic.put(token, new JSONObject());
                        }
                    }
                    JSONObject reply = new JSONObject();
                    reply.put("token", token);
                    reply.put("host", "127.0.0.1");
                    reply.put("port", String.valueOf(port));
                    StubServer.reply(exchange, 200, "application/json", reply.toString());
                } catch (JSONException e) {
                    StubServer.reply(exchange, 400, "text/plain", e.getMessage());
                }
            }
        });
        server.handle("/report/bsd/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject body = new JSONObject(StubServer.readBody(exchange));
                    JSONObject days;
                    synchronized (endpoints) {
                        days = endpoints.traffic.get(body.optString("token"));
                    }
                    if (days == null) {
                        StubServer.reply(exchange, 403, "text/plain", "unknown token");
                        return;
                    }
                    StubServer.reply(exchange, 200, "application/json", endpoints.select(days, body).toString());
                } catch (JSONException e) {
                    StubServer.reply(exchange, 400, "text/plain", e.getMessage());
                }
            }
        });
        return endpoints;
    }

    /** What the proxy records for a token: bytes of a package on a date (yyyy-MM-dd). */
    public synchronized void record(String token, String date, String pkg, long before, long after) throws JSONException {
        JSONObject days = traffic.get(token);
        if (!days.has(date)) {
            days.put(date, new JSONArray());
        }
        days.getJSONArray(date).put(new JSONObject().put("packet_name", pkg).put("bytes_before", before).put("bytes_after", after));
    }

    private synchronized JSONObject select(JSONObject days, JSONObject query) throws JSONException {
        String begin = query.optString("stats_begin", "");
        String end = query.optString("stats_end", "");
        String pkg = query.optString("packet_name", "");
        JSONObject out = new JSONObject();
        JSONArray dates = days.names();
        for (int i = 0; dates != null && i < dates.length(); i++) {
            String date = dates.getString(i);
            if ((!begin.isEmpty() && date.compareTo(begin) < 0) || (!end.isEmpty() && date.compareTo(end) > 0)) {
                continue;
            }
            JSONArray records = days.getJSONArray(date);
            JSONArray kept = new JSONArray();
            for (int j = 0; j < records.length(); j++) {
                if (pkg.isEmpty() || pkg.equals(records.getJSONObject(j).getString("packet_name"))) {
                    kept.put(records.getJSONObject(j));
                }
            }
            if (kept.length() > 0) {
                out.put(date, kept);
            }
        }
        return out;
    }
}
