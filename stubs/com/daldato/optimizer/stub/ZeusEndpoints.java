// Stand-in for the package downloader's server (paths under /zeus, and /zeus2 for its backup host).
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves packages by id (file?id= answers their address and the MD5 of the package), a plan of
 * planned files (each packed into a zip that holds it under its id, with the MD5 of the file), the
 * bytes of both under data/ (a "Range: bytes=N-" request gets the rest from N, 206), and keeps
 * the result records posted to result, answering resultStatus.
 */
public class ZeusEndpoints implements HttpHandler {
    private final Map<String, byte[]> data = new HashMap<String, byte[]>();
    private final Map<String, String> infos = new HashMap<String, String>();
    private final JSONArray plan = new JSONArray();
    public final List<JSONObject> results = new ArrayList<JSONObject>();
    public volatile int resultStatus = 200;
    public volatile int dataRequests;
    private final String base;

    private ZeusEndpoints(String base) {
        this.base = base;
    }

    public static ZeusEndpoints register(StubServer server) {
        ZeusEndpoints endpoints = new ZeusEndpoints(server.baseUrl());
        server.handle("/zeus/", endpoints);
        server.handle("/zeus2/", endpoints);
        return endpoints;
    }

    /** Offers package bytes under id ("1" dependencies, "2" signatures, ...). */
    public synchronized void addPackage(String id, byte[] bytes) throws JSONException {
        data.put("pkg" + id, bytes);
        infos.put(id, new JSONObject().put("url", base + "/zeus/data/pkg" + id).put("md5", md5(bytes)).toString());
    }

    /** Plans file content under id, packed in a zip. */
    public synchronized void addPlanned(int id, byte[] content) throws Exception {
        data.put("r" + id, zip(String.valueOf(id), content));
        plan.put(new JSONObject().put("id", id).put("url", base + "/zeus/data/r" + id).put("md5", md5(content)));
    }

    public static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry(name));
        out.write(content);
        out.close();
        return zip.toByteArray();
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/zeus2?/", "");
        String query = exchange.getRequestURI().getQuery();
        try {
            if (path.equals("file")) {
                String info;
                synchronized (this) {
                    info = infos.get(query == null ? "" : query.replaceFirst("^id=", ""));
                }
                StubServer.reply(exchange, info == null ? 404 : 200, "application/json", info);
            } else if (path.equals("plan")) {
                String body;
                synchronized (this) {
                    body = new JSONObject().put("entries", plan).toString();
                }
                StubServer.reply(exchange, 200, "application/json", body);
            } else if (path.equals("result")) {
                JSONArray posted = new JSONArray(StubServer.readBody(exchange));
                synchronized (this) {
                    for (int i = 0; resultStatus == 200 && i < posted.length(); i++) {
                        results.add(posted.getJSONObject(i));
                    }
                }
                StubServer.reply(exchange, resultStatus, null, null);
            } else if (path.startsWith("data/")) {
                sendData(exchange, path.substring(5));
            } else {
                StubServer.reply(exchange, 404, null, null);
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, null, null);
        }
    }

    private void sendData(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = data.get(name);
            dataRequests++;
        }
        if (bytes == null) {
            StubServer.reply(exchange, 404, null, null);
            return;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from == 0 ? -1 : bytes.length - from);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes, from, bytes.length - from);
        out.close();
    }
}
