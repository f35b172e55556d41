// Stand-in for the toolbox CMS server (paths under /cms): categories, their groups, items and item details.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a catalog: categories by name, each with named groups listing item ids by list type, items
 * by id (JSON in the form CMSFrontRestService parses, "longDesc" for the detail), and the children
 * of each item (the page of a material group).
 */
public class ToolboxEndpoints implements HttpHandler {
    private final Map categories = new LinkedHashMap();
    private final Map items = new HashMap();
    private final Map children = new HashMap();
    private long nextId = 1;

    public static ToolboxEndpoints register(StubServer server) {
        ToolboxEndpoints endpoints = new ToolboxEndpoints();
        server.handle("/cms/", endpoints);
        return endpoints;
    }

    /**
     * Lists item under category/group with listType (100 normal, 102 top).
     */
    public synchronized void addItem(String category, String group, int listType, JSONObject item) throws JSONException {
        JSONObject cat = (JSONObject) categories.get(category);
        if (cat == null) {
            cat = new JSONObject().put("id", nextId++).put("groups", new JSONArray());
            categories.put(category, cat);
        }
        JSONArray groups = cat.getJSONArray("groups");
        JSONObject g = null;
        for (int i = 0; i < groups.length(); i++) {
            if (group.equals(groups.getJSONObject(i).getString("name"))) {
                g = groups.getJSONObject(i);
            }
        }
        if (g == null) {
            g = new JSONObject().put("id", nextId++).put("name", group).put("items", new JSONObject());
            groups.put(g);
        }
        JSONObject byType = g.getJSONObject("items");
        if (!byType.has(String.valueOf(listType))) {
            byType.put(String.valueOf(listType), new JSONArray());
        }
        byType.getJSONArray(String.valueOf(listType)).put(new JSONObject().put("id", item.getLong("id"))
                .put("time", item.optLong("time")));
        items.put(Long.valueOf(item.getLong("id")), item);
    }

    /**
     * Adds item to the page of the item parentId.
     */
    public synchronized void addChild(long parentId, JSONObject item) throws JSONException {
        List list = (List) children.get(Long.valueOf(parentId));
        if (list == null) {
            list = new ArrayList();
            children.put(Long.valueOf(parentId), list);
        }
        list.add(item);
        items.put(Long.valueOf(item.getLong("id")), item);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map query = StubServer.query(exchange);
        String body = null;
        try {
            synchronized (this) {
                body = answer(path.substring("/cms".length()), query);
            }
        } catch (Exception e) {
            StubServer.reply(exchange, 400, "text/plain", String.valueOf(e));
            return;
        }
        if (body == null) {
            StubServer.reply(exchange, 404, "text/plain", "not found");
        } else {
            StubServer.reply(exchange, 200, "application/json", body);
        }
    }

    private String answer(String path, Map query) throws JSONException {
        if (path.equals("/category")) {
            JSONObject cat = (JSONObject) categories.get(query.get("name"));
            return cat == null ? null : cat.toString();
        }
        JSONArray result = new JSONArray();
        if (path.equals("/items")) {
            String[] ids = ((String) query.get("ids")).split(",");
            for (int i = 0; i < ids.length; i++) {
                Object item = items.get(Long.valueOf(ids[i]));
                if (item != null) {
                    result.put(item);
                }
            }
            return new JSONObject().put("items", result).toString();
        }
        if (path.equals("/page")) {
            List list = (List) children.get(Long.valueOf((String) query.get("item")));
            int limit = Integer.parseInt((String) query.get("limit"));
            int start = (Integer.parseInt((String) query.get("page")) - 1) * limit;
            for (int i = start; list != null && i < list.size() && i < start + limit; i++) {
                result.put(list.get(i));
            }
            return new JSONObject().put("items", result).toString();
        }
        if (path.equals("/detail")) {
            JSONObject item = (JSONObject) items.get(Long.valueOf((String) query.get("item")));
            return item == null ? null : new JSONObject().put("description", item.optString("longDesc")).toString();
        }
        return null;
    }
}
