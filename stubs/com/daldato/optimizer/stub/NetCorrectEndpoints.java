// Stand-in for the data-plan report server (/netflow/report) that reads an operator's usage SMS.
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import ellanix.DesCrypto;
import ellanix.ServerUrls;

/**
 * Takes {"msg", "createTime"}, decrypts msg (DesCrypto with ServerUrls.ENCRYPT_KEY and createTime)
 * and reads the plan amounts of its "message": total (共/总/total), used (已用/used) and left
 * (剩余/left), each a number with a GB, MB or KB unit. Answers {"response": {"data": {"message_md5",
 * "taocan": {"total"|"used"|"left": {"found", "value" in bytes}}}}}; a body it can't read gets
 * {"response": {"errno": 1}}.
 */
public class NetCorrectEndpoints implements HttpHandler {
    private static final String AMOUNT = "\\D{0,6}?(\\d+(?:\\.\\d+)?)\\s*([GMK])B?";

    public static NetCorrectEndpoints register(StubServer server) {
        NetCorrectEndpoints endpoints = new NetCorrectEndpoints();
        server.handle("/netflow/report", endpoints);
        return endpoints;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject body = new JSONObject(StubServer.readBody(exchange));
            JSONObject sent = new JSONObject(DesCrypto.decryptToString(ServerUrls.ENCRYPT_KEY,
                    body.getLong("createTime"), body.getString("msg")));
            String message = sent.optString("message", "");
            JSONObject plan = new JSONObject();
            put(plan, "total", message, "(?:共|总|total)");
            put(plan, "used", message, "(?:已用|used)");
            put(plan, "left", message, "(?:剩余|left)");
            JSONObject data = new JSONObject().put("message_md5", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"))).toString(16));
            if (plan.length() > 0) {
                data.put("taocan", plan);
            }
            answer = new JSONObject().put("response", new JSONObject().put("data", data)).toString();
        } catch (Exception e) {
            answer = "{\"response\":{\"errno\":1}}";
        }
        StubServer.reply(exchange, 200, "application/json", answer);
    }

    private static void put(JSONObject plan, String name, String message, String label) throws Exception {
        Matcher m = Pattern.compile(label + AMOUNT, Pattern.CASE_INSENSITIVE).matcher(message);
        if (m.find()) {
            int shift = "G".equalsIgnoreCase(m.group(2)) ? 30 : "M".equalsIgnoreCase(m.group(2)) ? 20 : 10;
            long bytes = (long) (Double.parseDouble(m.group(1)) * (1L << shift));
            plan.put(name, new JSONObject().put("found", true).put("value", bytes));
        }
    }
}
