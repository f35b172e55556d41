// Stand-in for the app-search server (paths under ServerUrls.primaryUrl + /appsearch): hot words, search, suggestions and app details.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a catalog of apps (JSON in the form AppsSearchConfigItem.fromJson reads, plus "desc" and
 * "snapshots" for the detail) and the hot words. Search matches the keyword in an app's name or
 * package, ten apps a page; suggestions are the names that contain the typed text.
 */
public class AppSearchEndpoints implements HttpHandler {
    private final List apps = new ArrayList();
    private final List hotWords = new ArrayList();

    public static AppSearchEndpoints register(StubServer server) {
        AppSearchEndpoints endpoints = new AppSearchEndpoints();
        server.handle("/tools/primary/appsearch/", endpoints);
        return endpoints;
    }

    public synchronized void addApp(JSONObject app) {
        apps.add(app);
    }

    public synchronized void addHotWord(String word) {
        hotWords.add(word);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map query = StubServer.query(exchange);
        String keyword = ((String) query.getOrDefault("kw", "")).toLowerCase();
        try {
            JSONObject reply = new JSONObject();
            synchronized (this) {
                if (path.endsWith("/hotwords")) {
                    JSONArray words = new JSONArray();
                    for (Object w : hotWords) {
                        words.put(new JSONObject().put("text", w).put("title", w));
                    }
                    reply.put("words", words);
                } else if (path.endsWith("/search")) {
                    int page = Integer.parseInt((String) query.getOrDefault("page", "1"));
                    JSONArray found = new JSONArray();
                    int index = 0;
                    for (Object o : apps) {
                        JSONObject app = (JSONObject) o;
                        if (matches(app, keyword) && index++ >= (page - 1) * 10 && found.length() < 10) {
                            found.put(app);
                        }
                    }
                    reply.put("apps", found);
                } else if (path.endsWith("/suggest")) {
                    JSONArray words = new JSONArray();
                    for (Object o : apps) {
                        String name = ((JSONObject) o).optString("name");
                        if (keyword.length() > 0 && name.toLowerCase().contains(keyword)) {
                            words.put(name);
                        }
                    }
                    reply.put("suggestions", words);
                } else if (path.endsWith("/detail")) {
                    JSONObject app = find((String) query.get("id"));
                    if (app == null) {
                        StubServer.reply(exchange, 404, "text/plain", "no such app");
                        return;
                    }
                    reply.put("desc", app.optString("desc")).put("snapshots",
                            app.optJSONArray("snapshots") != null ? app.optJSONArray("snapshots") : new JSONArray());
                } else {
                    StubServer.reply(exchange, 404, "text/plain", "not found");
                    return;
                }
            }
            StubServer.reply(exchange, 200, "application/json", reply.toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private static boolean matches(JSONObject app, String keyword) {
        return app.optString("name").toLowerCase().contains(keyword) || app.optString("pkg").toLowerCase().contains(keyword);
    }

    private JSONObject find(String id) {
        for (Object o : apps) {
            if (((JSONObject) o).optString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
