package ellanix;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the plain JSON of the data shop's requests (PackageApiClient encrypts and signs them) and
 * reads the objects of its answers.
 */
public class RequestBuilder {

    public static JSONObject buildBatchQuery(String[] phones) {
        JSONObject request = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (String phone : phones) {
                list.put(phone);
            }
            request.put("method", "batchquery");
            request.put("phones", list);
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    /** A number's detail: phone, province, operator and the operator's area code. */
    public static TrafficSummary parseSummary(JSONObject detail) throws JSONException {
        TrafficSummary summary = new TrafficSummary();
        summary.name = detail.getString("phone");
        summary.subtitle = detail.optString("province");
        summary.group = detail.optString("operator");
        summary.code = detail.optString("code");
        return summary;
    }

    /** Products of shop type key for the number, with the eTag of the products stored for it. */
    public static JSONObject buildSubscribeRequest(Context context, TrafficSummary summary, String key) {
        JSONObject request = new JSONObject();
        try {
            request.put("method", "subscribe");
            request.put("phone", summary.name);
            request.put("code", summary.code);
            request.put("type", key);
            request.put("etag", PhoneProductManager.getInstance(context).getETag(summary.name, key));
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    /** Fills summary.entries with the products, in the fields PhoneProductTable stores. */
    public static TrafficSummary parseProducts(JSONArray details, TrafficSummary summary) throws JSONException {
        summary.entries.clear();
        for (int i = 0; i < details.length(); i++) {
            JSONObject item = details.getJSONObject(i);
            AppTrafficInfo product = new AppTrafficInfo();
            product.uid = item.getString("prodId");
            product.category = item.optString("prodName");
            product.packageName = item.optString("prodType");
            product.description = item.optString("prodTypeName");
            product.iconPath = item.optString("prodState");
            product.usedBytes = item.optString("prodAmount");
            product.appLabel = item.optString("prodDenominationPrice");
            product.limitBytes = item.optString("standardAmount");
            product.isSystemApp = item.optInt("isDefault") == 1;
            product.isMonitored = item.optInt("isOnsale") == 1;
            summary.entries.add(product);
        }
        return summary;
    }

    /**
     * An order for the product chosen in summary (uid), paid through sdk on terminal with payType;
     * null without a product. The device token ties the order to this device's order list.
     */
    public static JSONObject buildDetailRequest(Context context, TrafficSummary summary, String sdk, String terminal, String payType) {
        if (TextUtils.isEmpty(summary.uid)) {
            return null;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("method", "detail");
            request.put("phone", summary.name);
            request.put("prodId", summary.uid);
            request.put("sdk", sdk);
            request.put("terminal", terminal);
            request.put("payType", payType);
            request.put("token", LcTokenHelper.getLcToken(context));
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    /** The created order: name = order id, address = pay method, note = channel, extra = pay info. */
    public static NetflowEntry parseDetail(JSONObject detail) {
        NetflowEntry entry = new NetflowEntry();
        entry.name = detail.optString("orderId", null);
        entry.address = detail.optString("payMethod", null);
        entry.note = detail.optString("payChannel", null);
        entry.extra = detail.optString("payInfo", null);
        return entry;
    }

    public static JSONObject buildClickReport(String orderId, String code) {
        JSONObject request = new JSONObject();
        try {
            request.put("method", "click");
            request.put("orderId", orderId);
            request.put("code", code);
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    public static JSONObject buildListRequest(String token) {
        JSONObject request = new JSONObject();
        try {
            request.put("method", "list");
            request.put("token", token);
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    /** One order of the list, in the names of the list row and of the detail screen. */
    public static void fillBillEntry(BillEntry entry, JSONObject detail) {
        entry.id = detail.optString("orderId");
        entry.date = detail.optString("date");
        entry.title = detail.optString("prodName");
        entry.price = detail.optString("price");
        entry.flow = detail.optString("flow");
        entry.validity = detail.optString("validity");
        entry.operator = detail.optString("operator");
        entry.description = detail.optString("description");
        entry.payState = detail.optString("payState");
        entry.status = detail.optString("status");
        entry.amount = detail.optString("price");
        entry.balance = detail.optString("phone");
        entry.rate = detail.optString("price");
        entry.mId = detail.optLong("date");
        entry.mOrderName = entry.title;
        entry.mOrderTime = entry.date;
        entry.mOrderGoodsSize = entry.price;
        entry.mOrderPaymentChannel = detail.optString("payChannel");
        entry.mOrderPaymentProvide = detail.optString("payMethod");
        entry.mOrderPaymentAmout = entry.price;
        entry.mOrderSatus = entry.status;
    }
}
