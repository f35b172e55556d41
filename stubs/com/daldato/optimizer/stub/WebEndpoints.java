// Stand-in for the in-app browser's servers: the start page (/web/index.html) and the search box's hint keywords.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /search/boxkeywords answers the keywords it holds as [{"keyword": ...}]; a POST there adds
 * the posted text as one keyword. GET /web/index.html answers a page whose script asks the info
 * plugin for its version through the plugin bridge.
 */
public class WebEndpoints implements HttpHandler {
    private final List<String> keywords = new ArrayList<String>();

    public static WebEndpoints register(StubServer server) {
        WebEndpoints endpoints = new WebEndpoints();
        server.handle("/search/boxkeywords", endpoints);
        server.handle("/web/", endpoints);
        return endpoints;
    }

    public synchronized void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/web/index.html")) {
            StubServer.reply(exchange, 200, "text/html; charset=utf-8", "<html><head><title>Start</title></head><body>"
                    + "<p id=\"v\"></p><script>var cordova = {callbackFromNative: function(id, ok, status, args) {"
                    + "document.getElementById('v').textContent = JSON.stringify(args[0]);}};"
                    + "prompt('[]', 'gap:[\"DXCordovaInfo\",\"getVersionCode\",\"v1\",true]');</script></body></html>");
            return;
        }
        if (!path.equals("/search/boxkeywords")) {
            StubServer.reply(exchange, 404, null, null);
            return;
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String keyword = StubServer.readBody(exchange).trim();
            if (keyword.length() > 0) {
                addKeyword(keyword);
            }
        }
        JSONArray array = new JSONArray();
        try {
            synchronized (this) {
                for (String keyword : keywords) {
                    array.put(new JSONObject().put("keyword", keyword));
                }
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, null, null);
            return;
        }
        StubServer.reply(exchange, 200, "application/json", array.toString());
    }
}
