// Stand-in for the scan engine's servers (paths under /avscan): virus library, cloud verdicts, threat descriptions, result uploads.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds a virus library (version and entries by file md5) and the result uploads it received.
 * GET /avscan/lib?version=v answers 204 when v is the held version, else the library file;
 * POST /avscan/cloud ("md5" lines) answers the known ones; POST /avscan/threat ("name" lines)
 * answers "name TAB description"; POST /avscan/replay (JSON array) is stored.
 */
public class AvScanEndpoints implements HttpHandler {
    private String version = "0";
    /** md5 -> {threat name, risk grade, description} */
    private final Map entries = new LinkedHashMap();
    private final List uploads = new ArrayList();

    public static AvScanEndpoints register(StubServer server) {
        AvScanEndpoints endpoints = new AvScanEndpoints();
        server.handle("/avscan/", endpoints);
        return endpoints;
    }

    /** Adds an entry and makes a new library version. grade is a LocalScanEngineConstant.RiskGrade name. */
    public synchronized void addThreat(String md5, String name, String grade, String description) {
        entries.put(md5, new String[] { name, grade, description });
        version = String.valueOf(Integer.parseInt(version) + 1);
    }

    /** The JSON arrays uploaded to /avscan/replay, oldest first. */
    public synchronized List uploads() {
        return new ArrayList(uploads);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = StubServer.readBody(exchange);
        StringBuilder out = new StringBuilder();
        synchronized (this) {
            if (path.equals("/avscan/lib")) {
                if (query != null && query.equals("version=" + version)) {
                    StubServer.reply(exchange, 204, null, null);
                    return;
                }
                out.append(version).append('\n');
                for (Object key : entries.keySet()) {
                    String[] e = (String[]) entries.get(key);
                    out.append(key).append('\t').append(e[0]).append('\t').append(e[1]).append('\t').append(e[2]).append('\n');
                }
            } else if (path.equals("/avscan/cloud")) {
                for (String md5 : body.split("\n")) {
                    String[] e = (String[]) entries.get(md5.trim());
                    if (e != null) {
                        out.append(md5.trim()).append('\t').append(e[0]).append('\t').append(e[1]).append('\n');
                    }
                }
            } else if (path.equals("/avscan/threat")) {
                for (String name : body.split("\n")) {
                    for (Object value : entries.values()) {
                        String[] e = (String[]) value;
                        if (e[0].equals(name.trim())) {
                            out.append(e[0]).append('\t').append(e[2]).append('\n');
                            break;
                        }
                    }
                }
            } else if (path.equals("/avscan/replay")) {
                JSONArray received;
                try {
                    received = new JSONArray(body);
                } catch (Exception e) {
                    StubServer.reply(exchange, 400, null, null);
                    return;
                }
                uploads.add(received);
                out.append("{\"received\":").append(received.length()).append('}');
            } else {
                StubServer.reply(exchange, 404, null, null);
                return;
            }
        }
        StubServer.reply(exchange, 200, "text/plain; charset=utf-8", out.toString());
    }
}
