// Stand-in for the data shop's servers (ServerUrls.PACKAGE_URL behind /rtsapi/2.0/rd, ORDER_URL, OPERATOR_URL, PAYMENT_URL, banners, lottery, bill-buy products and replies).
package com.daldato.optimizer.stub;

import com.daldato.optimizer.module.netflowmgr.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ellanix.CryptoUtils;
import ellanix.DesCrypto;
import ellanix.ServerUrls;

/**
 * The package API takes {partid, data (AES of the request), sign, time} and answers the same way.
 * Numbers are known by their first three digits (operator) and carry the products stored for that
 * operator and shop type; orders are kept per device token, unpaid: payments never succeed here.
 */
public class NetflowShopEndpoints implements HttpHandler {
    /** Operator of a number prefix, for example "134" gives "China Mobile". */
    public final Map operators = new HashMap();
    /** Products (JSONArray) per operator + "/" + shop type. */
    public final Map products = new HashMap();
    /** Orders (List of JSONObject) per device token. */
    public final Map orders = new HashMap();
    public final List clicks = new ArrayList();
    public final JSONArray banners = new JSONArray();
    /** Bill-buy products per isp (cmcc, cucc, ctcc), as BillCodeConfig reads them once decrypted. */
    public final Map billBuy = new HashMap();
    /** Operator replies posted by SendSmsPayloadTask. */
    public final List billBuyReplies = new ArrayList();
    private int orderSeq = 1000;

    public static NetflowShopEndpoints register(StubServer server) throws Exception {
        final NetflowShopEndpoints shop = new NetflowShopEndpoints();
        for (String p : new String[]{"134", "135", "138", "139", "150"}) {
            shop.operators.put(p, "China Mobile");
        }
        for (String p : new String[]{"130", "131", "155", "185"}) {
            shop.operators.put(p, "China Unicom");
        }
        for (String p : new String[]{"133", "153", "180", "189"}) {
            shop.operators.put(p, "China Telecom");
        }
        shop.billBuy.put("cmcc", new JSONObject().put("codes", new JSONObject()
                .put("jyb_5", new JSONObject().put("receiver", "10086").put("description", "30MB").put("code", "KTLL5"))
                .put("jyb_10", new JSONObject().put("receiver", "10086").put("description", "70MB").put("code", "KTLL10"))));
        shop.billBuy.put("cucc", new JSONObject().put("qxgm", new JSONObject().put("liantong", new JSONArray()
                .put(new JSONObject().put("money", "10").put("productCode", "CU100").put("description", "100MB")))));
        shop.billBuy.put("ctcc", new JSONObject().put("qxgm", new JSONObject().put("dianxin", new JSONArray()
                .put(new JSONObject().put("money", "10").put("productCode", "CT100").put("description", "100MB")))));
        server.handle("/rtsapi/2.0/rd", shop);
        server.handle("/shop/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                shop.handleShop(ex);
            }
        });
        return shop;
    }

    /** One product row of the answer to "subscribe"; price and denomination as the app reads them. */
    public static JSONObject product(String id, String name, String type, String denomination, String priceCents, boolean isDefault) throws Exception {
        return new JSONObject().put("prodId", id).put("prodName", name).put("prodType", type)
                .put("prodTypeName", "2".equals(type) ? "Data" : "Credit").put("prodState", "1")
                .put("prodAmount", priceCents).put("prodDenominationPrice", denomination)
                .put("standardAmount", priceCents).put("isDefault", isDefault ? 1 : 0).put("isOnsale", 1);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            if (!ServerUrls.PACKAGE_URL.equals(query(ex, "url"))) {
                StubServer.reply(ex, 404, "text/plain", "unknown target");
                return;
            }
            JSONObject in = new JSONObject(StubServer.readBody(ex));
            String data = in.getString("data");
            String sign = CryptoUtils.signParams(new String[]{in.getString("partid"), data, String.valueOf(in.getLong("time"))});
            if (!Constant.PART_ID.equals(in.getString("partid")) || !sign.equals(in.getString("sign"))) {
                StubServer.reply(ex, 403, "text/plain", "bad sign");
                return;
            }
            JSONObject answer = answer(new JSONObject(CryptoUtils.decryptAes(data, Constant.DATA_KEY)));
            String time = String.valueOf(System.currentTimeMillis());
            String outData = CryptoUtils.encryptAes(answer.toString(), Constant.DATA_KEY);
            JSONObject out = new JSONObject().put("partid", Constant.PART_ID).put("data", outData).put("time", time)
                    .put("sign", CryptoUtils.signParams(new String[]{Constant.PART_ID, outData, time}));
            StubServer.reply(ex, 200, "application/json", out.toString());
        } catch (Exception e) {
            StubServer.reply(ex, 400, "text/plain", "bad request");
        }
    }

    private JSONObject answer(JSONObject req) throws Exception {
        String method = req.getString("method");
        JSONObject out = new JSONObject().put("result", "1");
        if ("batchquery".equals(method)) {
            JSONArray details = new JSONArray();
            JSONArray phones = req.getJSONArray("phones");
            for (int i = 0; i < phones.length(); i++) {
                String phone = phones.getString(i);
                String operator = operatorOf(phone);
                details.put(new JSONObject().put("phone", phone).put("warncode", operator == null ? "2" : "0")
                        .put("province", "").put("operator", operator == null ? "" : operator)
                        .put("code", operator == null ? "" : phone.substring(0, 3)));
            }
            return out.put("detailinfo", details);
        }
        if ("subscribe".equals(method)) {
            String key = operatorOf(req.getString("phone")) + "/" + req.getString("type");
            JSONArray list = (JSONArray) products.get(key);
            if (list == null) {
                return out.put("result", "0").put("errcode", "404");
            }
            String etag = String.valueOf(list.toString().hashCode());
            if (etag.equals(req.optString("etag"))) {
                return out.put("errcode", "304001");
            }
            return out.put("errcode", "304002").put("extparam", etag).put("detailinfo", list);
        }
        if ("detail".equals(method)) {
            JSONObject product = findProduct(req.getString("phone"), req.getString("prodId"));
            if (product == null) {
                return out.put("result", "0").put("errcode", "404");
            }
            String channel = req.getString("payType");
            String payMethod = "ZFB".equals(channel) ? "0" : "BFB".equals(channel) ? "1" : "2";
            String orderId = String.valueOf(++orderSeq);
            JSONObject order = new JSONObject().put("orderId", orderId).put("date", String.valueOf(System.currentTimeMillis()))
                    .put("prodName", product.getString("prodName")).put("price", product.getString("prodAmount"))
                    .put("flow", product.getString("prodDenominationPrice")).put("validity", "month")
                    .put("operator", operatorOf(req.getString("phone"))).put("description", req.getString("phone"))
                    .put("payState", "0").put("status", "1").put("payChannel", channel).put("payMethod", payMethod)
                    .put("phone", req.getString("phone"));
            List list = (List) orders.get(req.getString("token"));
            if (list == null) {
                list = new ArrayList();
                orders.put(req.getString("token"), list);
            }
            list.add(order);
            return out.put("detailinfo", new JSONObject().put("orderId", orderId).put("payMethod", payMethod)
                    .put("payChannel", channel).put("payInfo", "order=" + orderId + "&amount=" + product.getString("prodAmount")));
        }
        if ("list".equals(method)) {
            JSONArray details = new JSONArray();
            List list = (List) orders.get(req.getString("token"));
            for (int i = 0; list != null && i < list.size(); i++) {
                details.put(list.get(i));
            }
            return out.put("detailinfo", details);
        }
        if ("click".equals(method)) {
            clicks.add(req);
            return out;
        }
        return out.put("result", "0").put("errcode", "400");
    }

    private JSONObject findProduct(String phone, String prodId) throws Exception {
        for (Object key : products.keySet()) {
            if (((String) key).startsWith(operatorOf(phone) + "/")) {
                JSONArray list = (JSONArray) products.get(key);
                for (int i = 0; i < list.length(); i++) {
                    if (prodId.equals(list.getJSONObject(i).getString("prodId"))) {
                        return list.getJSONObject(i);
                    }
                }
            }
        }
        return null;
    }

    private String operatorOf(String phone) {
        return phone == null || phone.length() < 3 ? null : (String) operators.get(phone.substring(0, 3));
    }

    /** Banners, lottery, operator lookup, order and verification-code payment (never paid). */
    synchronized void handleShop(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/shop/banners")) {
                StubServer.reply(ex, 200, "application/json", new JSONObject().put("banners", banners).toString());
                return;
            }
            if (path.equals("/shop/lottery")) {
                // no lottery without a paid order
                StubServer.reply(ex, 200, "application/json", "{}");
                return;
            }
            JSONObject body = new JSONObject(StubServer.readBody(ex));
            if (path.equals("/shop/billbuy/reply")) {
                billBuyReplies.add(body);
                StubServer.reply(ex, 200, "application/json", "{}");
                return;
            }
            if (path.equals("/shop/billbuy")) {
                // Products of the operator named by isp; DES of the answer keyed by its time.
                JSONObject stored = (JSONObject) billBuy.get(body.optString("isp"));
                long time = System.currentTimeMillis();
                JSONObject reply = new JSONObject().put("responseHeader", new JSONObject().put("errcode", stored == null ? 404 : 200).put("time", time));
                if (stored != null) {
                    reply.put("response", new JSONObject().put("datas", DesCrypto.encryptToBase64(ServerUrls.DATA_KEY, time, stored.toString())));
                }
                StubServer.reply(ex, 200, "application/json", reply.toString());
                return;
            }
            JSONObject msg = new JSONObject(DesCrypto.decryptToString(ServerUrls.MSG_KEY, body.getLong("createTime"), body.getString("msg")));
            JSONObject out = new JSONObject();
            if (path.equals("/shop/operator")) {
                JSONObject datas = new JSONObject();
                JSONArray phones = msg.getJSONArray("phones");
                for (int i = 0; i < phones.length(); i++) {
                    String operator = operatorOf(phones.getString(i));
                    if (operator != null) {
                        // The operator's short name, as the recharge screen compares it.
                        String name = operator.endsWith("Unicom") ? "联通" : operator.endsWith("Telecom") ? "电信" : "移动";
                        datas.put(phones.getString(i), new JSONObject().put("operation", name));
                    }
                }
                out.put("responseHeader", new JSONObject().put("status", datas.length() > 0 ? 200 : 404));
                out.put("response", new JSONObject().put("datas", datas));
            } else if (path.equals("/shop/order")) {
                out.put("responseHeader", new JSONObject().put("errcode", 200));
                out.put("response", new JSONObject().put("orderNumber", String.valueOf(++orderSeq)));
            } else if (path.equals("/shop/payment")) {
                out.put("responseHeader", new JSONObject().put("errcode", 402).put("msg", "unpaid"));
            } else {
                StubServer.reply(ex, 404, "text/plain", "not found");
                return;
            }
            StubServer.reply(ex, 200, "application/json", out.toString());
        } catch (Exception e) {
            StubServer.reply(ex, 400, "text/plain", "bad request");
        }
    }

    private static String query(HttpExchange ex, String name) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }
}
