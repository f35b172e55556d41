// Stand-in for the feedback server: each device's feedback topics and the messages in them.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Under /feedback/, every call names its device (client=). GET topics?page=N lists the device's
 * topics, newest first, 10 a page, as [{id, topicId, content (first message), newReply, status}];
 * GET replies?topic=T&page=N lists the messages of T and marks its answer read; both answer 304
 * when nothing changed after since= (milliseconds). POST topic?category=C with the text as body
 * adds the text to topic C, or opens a new topic when C is empty or unknown; POST reply?topic=T
 * adds the text to T (404 if there is no T). Both answer {"id": topic}. answer() is the support
 * side replying.
 */
public class FeedbackEndpoints implements HttpHandler {
    private static final int PAGE = 10;

    static class Topic {
        final String id;
        final String client;
        final List<String> messages = new ArrayList<String>();
        boolean newReply;

        Topic(String id, String client) {
            this.id = id;
            this.client = client;
        }
    }

    private final List<Topic> topics = new ArrayList<Topic>();
    private final Map<String, Long> changed = new HashMap<String, Long>();
    private int nextId = 1;

    public static FeedbackEndpoints register(StubServer server) {
        FeedbackEndpoints endpoints = new FeedbackEndpoints();
        server.handle("/feedback/", endpoints);
        return endpoints;
    }

    /** The support side answers topic id; the device sees a new reply. */
    public synchronized void answer(String id, String text) {
        Topic t = find(null, id);
        if (t != null) {
            t.messages.add(text);
            t.newReply = true;
            changed.put(t.client, System.currentTimeMillis());
        }
    }

    private Topic find(String client, String id) {
        for (Topic t : topics) {
            if (t.id.equals(id) && (client == null || t.client.equals(client))) {
                return t;
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        String client = q.get("client") == null ? "" : q.get("client");
        String action = exchange.getRequestURI().getPath().substring("/feedback/".length());
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String text = StubServer.readBody(exchange).trim();
                Topic t = find(client, "reply".equals(action) ? q.get("topic") : q.get("category"));
                if (text.length() == 0 || ("reply".equals(action) && t == null)) {
                    StubServer.reply(exchange, "reply".equals(action) && t == null ? 404 : 400, null, null);
                    return;
                }
                if (t == null) {
                    t = new Topic(String.valueOf(nextId++), client);
                    topics.add(0, t);
                }
                t.messages.add(text);
                changed.put(client, System.currentTimeMillis());
                StubServer.reply(exchange, 200, "application/json", new JSONObject().put("id", t.id).toString());
                return;
            }
            Long last = changed.get(client);
            long since = q.get("since") == null ? 0 : Long.parseLong(q.get("since"));
            if (last != null && since >= last) {
                StubServer.reply(exchange, 304, null, null);
                return;
            }
            int page = q.get("page") == null ? 1 : Integer.parseInt(q.get("page"));
            JSONArray array = new JSONArray();
            if ("topics".equals(action)) {
                List<Topic> own = new ArrayList<Topic>();
                for (Topic t : topics) {
                    if (t.client.equals(client)) {
                        own.add(t);
                    }
                }
                for (int i = (page - 1) * PAGE; i >= 0 && i < own.size() && i < page * PAGE; i++) {
                    Topic t = own.get(i);
                    array.put(new JSONObject().put("id", t.id).put("topicId", t.id).put("content", t.messages.get(0))
                            .put("newReply", t.newReply).put("status", 1));
                }
            } else if ("replies".equals(action)) {
                Topic t = find(client, q.get("topic"));
                if (t == null) {
                    StubServer.reply(exchange, 404, null, null);
                    return;
                }
                t.newReply = false;
                for (int i = (page - 1) * PAGE; i >= 0 && i < t.messages.size() && i < page * PAGE; i++) {
                    array.put(new JSONObject().put("id", t.id + "-" + i).put("topicId", t.id)
                            .put("content", t.messages.get(i)).put("status", 1));
                }
            } else {
                StubServer.reply(exchange, 404, null, null);
                return;
            }
            StubServer.reply(exchange, 200, "application/json", array.toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.reply(exchange, 400, null, null);
        }
    }
}
