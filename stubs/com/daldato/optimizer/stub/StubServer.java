// Stand-in for the app's own servers (addresses in ellanix.ServerUrls): a local HTTP server on 127.0.0.1.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ellanix.ServerUrls;

/**
 * Serves nothing by itself: each part registers a handler for the paths its code calls. start()
 * binds a free port on 127.0.0.1 and sets the system property ServerUrls.BASE_PROPERTY to
 * baseUrl(), so it must run before any app class reads ServerUrls. A path with no handler answers
 * 404.
 */
public class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    private static StubServer running;

    /**
     * Starts the server once; later calls return the same one, since the app reads its address
     * once (ServerUrls.BASE). It serves until the JVM ends.
     */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            return running;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.start();
        StubServer stub = new StubServer(server, executor);
        System.setProperty(ServerUrls.BASE_PROPERTY, stub.baseUrl());
        running = stub;
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * For example "http://127.0.0.1:43211", without a trailing slash.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Routes requests whose path starts with path (for example "/shop/order") to handler. A
     * second handler for the same path replaces the first.
     */
    public synchronized void handle(String path, HttpHandler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException e) {
            // no handler yet
        }
        server.createContext(path, handler);
    }

    /**
     * The request body as UTF-8 text.
     */
    public static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    /**
     * The request's query parameters, names and values decoded; a pair with no name is left out.
     */
    public static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /**
     * Sends status and body (UTF-8, may be null for none) and closes the exchange.
     */
    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] data = body == null ? new byte[0] : body.getBytes("UTF-8");
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
