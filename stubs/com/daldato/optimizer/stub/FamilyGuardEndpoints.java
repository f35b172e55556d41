// Stand-in for the family guard server (paths under /familyguard): relations, relation SMS and SMS codes.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ellanix.DesCrypto;
import ellanix.HashUtils;
import ellanix.ServerUrls;

/**
 * Checks each request's checkStr and decrypts its msg as FamilyGuardRequestUtils builds them, then
 * answers from what it holds: relations ({phone, guard, status}: guard guards phone), the codes it
 * sent by SMS, and the SMS it was asked to send (kept as {msgDest, msgContent}, newest last).
 */
public class FamilyGuardEndpoints implements HttpHandler {
    private final List relations = new ArrayList();
    private final Map codes = new HashMap();
    private final List sentSms = new ArrayList();
    private final Random random = new Random();

    public static FamilyGuardEndpoints register(StubServer server) {
        FamilyGuardEndpoints endpoints = new FamilyGuardEndpoints();
        server.handle("/familyguard/", endpoints);
        return endpoints;
    }

    /**
     * The text of the last SMS sent to number, or null.
     */
    public synchronized String lastSmsTo(String number) {
        for (int i = sentSms.size() - 1; i >= 0; i--) {
            JSONObject sms = (JSONObject) sentSms.get(i);
            if (number.equals(sms.optString("msgDest"))) {
                return sms.optString("msgContent");
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String body = StubServer.readBody(exchange);
            Map query = StubServer.query(exchange);
            String sign = (body.length() > 50 ? body.substring(0, 50) : body) + "YOUR_SIGN_SALT";
            if (!HashUtils.digest(sign).equals(query.get("checkStr"))) {
                StubServer.reply(exchange, 403, null, null);
                return;
            }
            JSONObject wrapper = new JSONObject(body);
            JSONObject request = new JSONObject(DesCrypto.decryptToString(ServerUrls.ENCRYPT_KEY,
                    wrapper.getLong("createTime"), wrapper.getString("msg")));
            String path = exchange.getRequestURI().getPath();
            JSONObject response;
            synchronized (this) {
                response = answer(path, (String) query.get("oper"), request);
            }
            StubServer.reply(exchange, 200, "application/json", response.toString());
        } catch (Exception e) {
            StubServer.reply(exchange, 400, null, null);
        }
    }

    private JSONObject answer(String path, String oper, JSONObject request) throws JSONException {
        if (path.endsWith("/service")) {
            if ("add".equals(oper)) {
                String phone = request.getString("phone");
                String guard = request.getString("guard");
                removePair(phone, guard);
                // Type 0 answers a guard request with no, so no relation stays.
                if (request.getInt("status") != 0) {
                    relations.add(new JSONObject().put("phone", phone).put("guard", guard)
                            .put("status", request.getInt("status")));
                }
                return header(200);
            } else if ("query".equals(oper)) {
                return query(request.getString("phone"));
            } else if ("del".equals(oper)) {
                JSONArray numbers = request.getJSONArray("guard");
                for (int i = 0; i < numbers.length(); i++) {
                    removePair(request.getString("phone"), numbers.getJSONObject(i).getString("phone"));
                }
                return header(200);
            }
            return header(400);
        } else if (path.endsWith("/sms")) {
            sentSms.add(new JSONObject().put("msgDest", request.getString("msgDest"))
                    .put("msgContent", request.getString("msgContent")));
            return result(1000);
        } else if (path.endsWith("/code/request")) {
            String number = request.optString("number");
            if (number.length() == 0) {
                return result(1001);
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(number, code);
            sentSms.add(new JSONObject().put("msgDest", number).put("msgContent", code));
            return result(1000);
        } else if (path.endsWith("/code/verify")) {
            String number = request.optString("number");
            boolean ok = request.optString("code").equals(codes.get(number));
            if (ok) {
                codes.remove(number);
            }
            return result(ok ? 2000 : 2001);
        }
        return header(404);
    }

    /**
     * The relations of phone: "guards" lists whom it guards, "bguards" who guards it.
     */
    private JSONObject query(String phone) throws JSONException {
        JSONArray guards = new JSONArray();
        JSONArray bguards = new JSONArray();
        for (int i = 0; i < relations.size(); i++) {
            JSONObject r = (JSONObject) relations.get(i);
            if (phone.equals(r.getString("guard"))) {
                guards.put(new JSONObject().put("phone", r.getString("phone")).put("status", r.getInt("status")));
            } else if (phone.equals(r.getString("phone"))) {
                bguards.put(new JSONObject().put("phone", r.getString("guard")).put("status", r.getInt("status")));
            }
        }
        JSONObject datas = new JSONObject().put("phone", phone).put("guards", guards).put("bguards", bguards);
        return header(200).put("response", new JSONObject().put("datas", datas));
    }

    private void removePair(String a, String b) throws JSONException {
        for (int i = relations.size() - 1; i >= 0; i--) {
            JSONObject r = (JSONObject) relations.get(i);
            String phone = r.getString("phone");
            String guard = r.getString("guard");
            if ((phone.equals(a) && guard.equals(b)) || (phone.equals(b) && guard.equals(a))) {
                relations.remove(i);
            }
        }
    }

    private static JSONObject header(int status) throws JSONException {
        return new JSONObject().put("responseHeader", new JSONObject().put("status", status).put("errcode", status));
    }

    private static JSONObject result(int result) throws JSONException {
        return header(200).put("response", new JSONObject().put("result", result));
    }
}
