// Stand-in for the servers that host the toolbox's APK files (paths under /apk/): serves stored files.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the bytes put under a name at /apk/NAME; other names answer 404.
 */
public class ApkEndpoints implements HttpHandler {
    private final Map files = new HashMap();
    private final String base;

    private ApkEndpoints(String base) {
        this.base = base;
    }

    public static ApkEndpoints register(StubServer server) {
        ApkEndpoints endpoints = new ApkEndpoints(server.baseUrl());
        server.handle("/apk/", endpoints);
        return endpoints;
    }

    /**
     * Stores data under name and returns its download URL.
     */
    public synchronized String put(String name, byte[] data) {
        files.put(name, data);
        return base + "/apk/" + name;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (this) {
            data = (byte[]) files.get(exchange.getRequestURI().getPath().substring("/apk/".length()));
        }
        if (data == null) {
            StubServer.reply(exchange, 404, "text/plain", "not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
