// Stand-in for the account servers: user-info upload and download (/account/userinfo) and the bonus game (/bonus).
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each signed-in user's encrypted user info (by session token) as uploaded, with its nonce,
 * and hands it back on download. Draws bonuses in turn through levels 1 to 10 and redeems each once
 * for a signed-in user: 200 claimed, 436 claimed before, 433 no such bonus, 401 not signed in.
 */
public class AccountEndpoints implements HttpHandler {
    private final Map userInfo = new HashMap();
    private final Map bonuses = new HashMap();
    private int draws;

    public static AccountEndpoints register(StubServer server) {
        AccountEndpoints endpoints = new AccountEndpoints();
        server.handle("/account/", endpoints);
        server.handle("/bonus/", endpoints);
        return endpoints;
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map query = StubServer.query(exchange);
            String body = StubServer.readBody(exchange);
            JSONObject reply = answer(path, query, body);
            StubServer.reply(exchange, reply == null ? 404 : 200, "application/json", reply == null ? null : reply.toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, null, null);
        }
    }

    private synchronized JSONObject answer(String path, Map query, String body) throws JSONException {
        String token = (String) query.get("bduss");
        if (path.endsWith("/userinfo/upload")) {
            if (token == null || token.length() == 0) {
                return reply(401, 0, new JSONObject());
            }
            JSONObject request = new JSONObject(body);
            userInfo.put(token, request);
            return reply(200, request.getLong("createTime"), new JSONObject());
        } else if (path.endsWith("/userinfo/get")) {
            JSONObject stored = (JSONObject) userInfo.get(token);
            if (stored == null) {
                return reply(200, 0, new JSONObject().put("data", ""));
            }
            return reply(200, stored.getLong("createTime"), new JSONObject().put("data", stored.getString("msg")));
        } else if (path.endsWith("/bonus/fetch")) {
            draws++;
            JSONObject bonus = new JSONObject();
            bonus.put("id", draws);
            bonus.put("bonusLevel", (draws - 1) % 10 + 1);
            bonus.put("titleName", "Level " + ((draws - 1) % 10 + 1));
            bonus.put("pullTime", System.currentTimeMillis());
            bonus.put("status", 2);
            bonuses.put(Integer.valueOf(draws), bonus);
            return reply(200, 0, bonus);
        } else if (path.endsWith("/bonus/claim")) {
            if (token == null || token.length() == 0) {
                return reply(401, 0, new JSONObject());
            }
            JSONObject bonus = (JSONObject) bonuses.get(Integer.valueOf(parseInt((String) query.get("id"))));
            if (bonus == null) {
                return reply(433, 0, new JSONObject());
            }
            if (bonus.optInt("status") == 3) {
                return reply(436, 0, new JSONObject().put("redeemCode", bonus.getString("redeemCode")));
            }
            bonus.put("status", 3);
            bonus.put("redeemCode", "NY" + bonus.getInt("id") + "-" + query.get("uid"));
            return reply(200, 0, new JSONObject().put("redeemCode", bonus.getString("redeemCode")));
        }
        return null;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject reply(int status, long time, JSONObject response) throws JSONException {
        JSONObject header = new JSONObject().put("status", status).put("time", time);
        return new JSONObject().put("responseHeader", header).put("response", response);
    }
}
