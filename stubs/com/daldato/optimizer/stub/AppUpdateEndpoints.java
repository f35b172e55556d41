// Stand-in for the app update server: which version of each package is the newest one published.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /appupdate/check?pkg=P&vc=N answers {"versionCode": newest published of P (N when none),
 * "update": newest > N}. POST /appupdate/check with body "P V" publishes version V of P.
 */
public class AppUpdateEndpoints implements HttpHandler {
    private final Map<String, Integer> published = new HashMap<String, Integer>();

    public static AppUpdateEndpoints register(StubServer server) {
        AppUpdateEndpoints endpoints = new AppUpdateEndpoints();
        server.handle("/appupdate/check", endpoints);
        return endpoints;
    }

    public synchronized void publish(String pkg, int versionCode) {
        published.put(pkg, versionCode);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String[] parts = StubServer.readBody(exchange).trim().split("\\s+");
            try {
                publish(parts[0], Integer.parseInt(parts[1]));
            } catch (RuntimeException e) {
                StubServer.reply(exchange, 400, null, null);
                return;
            }
            StubServer.reply(exchange, 200, "text/plain", "ok");
            return;
        }
        Map<String, String> query = StubServer.query(exchange);
        String pkg = query.get("pkg");
        int installed = 0;
        try {
            installed = Integer.parseInt(query.get("vc"));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        if (pkg == null) {
            StubServer.reply(exchange, 400, null, null);
            return;
        }
        int latest;
        synchronized (this) {
            Integer v = published.get(pkg);
            latest = v == null ? installed : v;
        }
        StubServer.reply(exchange, 200, "application/json", "{\"versionCode\":" + latest + ",\"update\":"
                + (latest > installed) + "}");
    }
}
