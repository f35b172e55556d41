// Stand-in for the safe search servers: hot words, news sections, search redirect, search-hijack check and the KPI log endpoints.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * register(server) adds the endpoints. Hot words and news sections answer what is stored here;
 * the hijack check compares what the client saw at the probe page with the genuine page; the KPI
 * endpoints keep what they are sent and answer "true".
 */
public class SafeSearchEndpoints {
    public static final String PROBE_BODY = "safe-search-probe";

    public static final List<String> topKeys = Collections.synchronizedList(new ArrayList<String>());
    /** The "sections" array served by /safesearch/news. */
    public static volatile JSONArray sections = new JSONArray();
    public static final List<JSONObject> hijackReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> kpiEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<String> kpiActions = Collections.synchronizedList(new ArrayList<String>());

    public static void register(StubServer server) {
        server.handle("/search/topkeys", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject response = new JSONObject();
                synchronized (topKeys) {
                    put(response, "topKeys", new JSONArray(topKeys));
                }
                ok(ex, response);
            }
        });
        server.handle("/safesearch/news", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject response = new JSONObject();
                put(response, "sections", sections);
                ok(ex, response);
            }
        });
        server.handle("/safesearch/probe", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                StubServer.reply(ex, 200, "text/plain", PROBE_BODY);
            }
        });
        server.handle("/safesearch/hijack", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    JSONObject seen = new JSONObject(StubServer.readBody(ex));
                    hijackReports.add(seen);
                    boolean hijacked = seen.optInt("code") != 200 || !seen.isNull("location")
                            || !PROBE_BODY.equals(seen.optString("body").trim());
                    JSONObject response = new JSONObject();
                    response.put("hijacked", hijacked);
                    ok(ex, response);
                } catch (Exception e) {
                    StubServer.reply(ex, 400, "text/plain", "bad request");
                }
            }
        });
        server.handle("/rts/rd", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String url = StubServer.query(ex).get("url");
                if (url == null) {
                    StubServer.reply(ex, 400, "text/plain", "no url");
                    return;
                }
                ex.getResponseHeaders().set("Location", url);
                StubServer.reply(ex, 302, "text/plain", null);
            }
        });
        server.handle("/static/app.gif", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    JSONArray data = new JSONArray(StubServer.query(ex).get("data"));
                    for (int i = 0; i < data.length(); i++) {
                        kpiEvents.add(data.getJSONObject(i));
                    }
                    StubServer.reply(ex, 200, "text/plain", "true");
                } catch (Exception e) {
                    StubServer.reply(ex, 200, "text/plain", "false");
                }
            }
        });
        server.handle("/hao123_app/action/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String action = StubServer.query(ex).get("action");
                if (action != null) {
                    kpiActions.add(action);
                }
                StubServer.reply(ex, 200, "text/plain", action != null ? "true" : "false");
            }
        });
    }

    private static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void ok(HttpExchange ex, JSONObject response) throws IOException {
        JSONObject root = new JSONObject();
        JSONObject header = new JSONObject();
        put(header, "status", 200);
        put(header, "time", System.currentTimeMillis());
        put(root, "responseHeader", header);
        put(root, "response", response);
        StubServer.reply(ex, 200, "application/json", root.toString());
    }
}
