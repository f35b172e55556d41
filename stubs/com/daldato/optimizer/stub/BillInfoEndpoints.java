// Stand-in for the bill-code server (ServerUrls.BILLINFO_QUERY_URL and BILLINFO_ALT_URL): the operator's query SMS codes and the plan template.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers GET ?province=&operator=&brand= with the query codes stored for the operator's service
 * number ("operator"), in the form BillCodeConfig.parseCodes reads: {"responseHeader": {"errcode",
 * "time"}, "response": {"codes": {type: {"receiver", "regex", "code"}}, "telFeeTemplate"}}. An
 * operator with no codes gets errcode 404 and no response.
 */
public class BillInfoEndpoints implements HttpHandler {
    private final Map codes = new HashMap();
    private JSONObject template;

    public static BillInfoEndpoints register(StubServer server) throws JSONException {
        BillInfoEndpoints endpoints = new BillInfoEndpoints();
        String balance = "(?<qf>欠费)?余额[为:：]?(?<kyye>-?\\d+(?:\\.\\d+)?)元";
        String month = "本月(?:已产生)?话费[为:：]?(?<dyhf>\\d+(?:\\.\\d+)?)元";
        String plan = "流量共(?<flowzh>\\d+)MB，已用(?<flowyy>\\d+)MB;语音共(?<voicezh>\\d+)分钟，剩余(?<voicesy>\\d+)分钟";
        endpoints.putCodes("10086", "YE", balance, "HF", month, "CXLL", plan);
        endpoints.putCodes("10010", "YE", balance, "HF", month, "CXLL", plan);
        endpoints.putCodes("10001", "102", balance, "101", month, "108", plan);
        endpoints.template = new JSONObject()
                .put("titles", new JSONArray()
                        .put(new JSONObject().put("gid", 1).put("title", "Plan").put("id", "").put("sort", 1)))
                .put("items", new JSONArray()
                        .put(item(1, "Data", "MB", 1, "flowzh", "flowyy"))
                        .put(item(1, "Calls", "min", 2, "voicezh", "voicesy")));
        server.handle("/billinfo/query", endpoints);
        server.handle("/billinfo/query-alt", endpoints);
        return endpoints;
    }

    private static JSONObject item(int gid, String title, String unit, int sort, String a, String b) throws JSONException {
        return new JSONObject().put("gid", gid).put("title", title).put("unit", unit).put("sort", sort)
                .put("regex", new JSONArray().put(a).put(b));
    }

    /**
     * Stores the balance (hfye), month charges (dxyl) and plan usage (tcyl) codes of an operator;
     * each reply comes from the operator's own number.
     */
    public synchronized void putCodes(String operator, String balanceCode, String balanceRegex,
            String monthCode, String monthRegex, String planCode, String planRegex) throws JSONException {
        codes.put(operator, new JSONObject()
                .put("hfye", rule(operator, balanceRegex, balanceCode))
                .put("dxyl", rule(operator, monthRegex, monthCode))
                .put("tcyl", rule(operator, planRegex, planCode)));
    }

    private static JSONObject rule(String receiver, String regex, String code) throws JSONException {
        return new JSONObject().put("receiver", receiver).put("regex", regex).put("code", code);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map params = new HashMap();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JSONObject found = (JSONObject) codes.get(params.get("operator"));
        try {
            JSONObject root = new JSONObject().put("responseHeader", new JSONObject()
                    .put("errcode", found == null ? 404 : 200).put("time", System.currentTimeMillis()));
            if (found != null) {
                root.put("response", new JSONObject().put("codes", found).put("telFeeTemplate", template));
            }
            StubServer.reply(exchange, 200, "application/json; charset=utf-8", root.toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, null, null);
        }
    }
}
