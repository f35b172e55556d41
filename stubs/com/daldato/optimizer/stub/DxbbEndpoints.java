// Stand-in for the public report API server (/dxbb/report, /dxbb/report/range).
package com.daldato.optimizer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes {"content": {"createTime", "msg"}}, decrypts msg (DESede/CBC, key 16 zero bytes plus the
 * big-endian createTime, which is also the IV), stores its records and answers
 * {"code": 0, "received": n, "total": stored}; a body it can't read gets {"code": 1}.
 */
public class DxbbEndpoints implements HttpHandler {
    public final List<JSONObject> records = new ArrayList<JSONObject>();

    public static DxbbEndpoints register(StubServer server) {
        DxbbEndpoints endpoints = new DxbbEndpoints();
        server.handle("/dxbb/report", endpoints);
        return endpoints;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject content = new JSONObject(StubServer.readBody(exchange)).getJSONObject("content");
            byte[] time = ByteBuffer.allocate(8).putLong(content.getLong("createTime")).array();
            byte[] key = new byte[24];
            System.arraycopy(time, 0, key, 16, 8);
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                    new IvParameterSpec(time));
            JSONArray sent = new JSONArray(new String(c.doFinal(Base64.getDecoder().decode(content.getString("msg"))), "UTF-8"));
            synchronized (records) {
                for (int i = 0; i < sent.length(); i++) {
                    records.add(sent.getJSONObject(i));
                }
                answer = new JSONObject().put("code", 0).put("received", sent.length()).put("total", records.size()).toString();
            }
        } catch (Exception e) {
            answer = "{\"code\":1}";
        }
        StubServer.reply(exchange, 200, "application/json", answer);
    }
}
