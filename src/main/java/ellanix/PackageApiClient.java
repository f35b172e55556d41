/*
 * Sends order, payment, operator and package requests for phone numbers to remote servers and, for
 * all methods but reportClick, returns the outcome through a ResultCallback3 as a result object
 * plus an int code. Order, operator and payment calls DES-encrypt a JSON message, wrap it with its
 * creation time and post it with a check string from buildSign. The summary, subscribe, detail,
 * list and click calls AES-encrypt the payload with buildRequest, post it to the URL from
 * getApiUrl and verify and decrypt the reply with parseResponse. Most methods share these codes: 0
 * success, 1 rejected or unusable reply, 2 no network, 3 socket timeout, 4 other failure, 5 HTTP
 * 404. Each request tags the thread's socket traffic with TrafficStats and clears the tag in
 * finally.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.daldato.optimizer.module.netflowmgr.util.Constant;
import com.daldato.optimizer.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageApiClient {
    /**
     * Delivers the order number with code 0 when the header's errcode is 200; otherwise it
     * delivers code 1 with the header's JSON text, which is null when the reply has no header.
     */
    public static void createOrder(Context context, String mobile, String productCode, ResultCallback3 callback) {
        String header = null;
        // No request is made offline; the callback gets code 2 at once with a null result.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            if (callback != null)
                callback.onResult(null, 2);
            return;
        }
        String result;
        int code;
        try {
            // The tag attributes this thread's socket traffic to the request until
            // clearThreadStatsTag runs in finally, which also happens when the post throws.
            TrafficStats.setThreadStatsTag(90117);
            JSONObject message = new JSONObject();
            message.put("mobile", mobile);
            message.put("productCode", productCode);
            JSONObject body = new JSONObject();
            // One timestamp feeds both createTime and the encryption call, so the two always carry
            // the same value.
            long now = System.currentTimeMillis();
            body.put("createTime", now);
            body.put("msg", DesCrypto.encryptToBase64(ServerUrls.MSG_KEY, now, message.toString()));
            String bodyText = body.toString();
            // The check string is computed over this exact body text, so the body must not change
            // between signing and posting.
            String response = HttpUtils.postWithCheck(context, ServerUrls.ORDER_URL, bodyText, buildSign(bodyText));
            JSONObject json = new JSONObject(response);
            result = json.optJSONObject("response") != null ? json.optJSONObject("response").optString("orderNumber") : null;
            JSONObject responseHeader = json.optJSONObject("responseHeader");
            // A reply without a header counts errcode as 0, which is not 200, so it ends as code
            // 1.
            int errcode = responseHeader != null ? responseHeader.optInt("errcode") : 0;
            if (responseHeader != null)
                header = responseHeader.toString();
            if (errcode == 200) {
                code = 0;
            } else {
                code = 1;
                result = header;
            }
        } catch (Exception exception) {
            // A socket timeout maps to code 3; any other failure, malformed JSON included, maps to
            // 4 with a null result.
            code = exception instanceof SocketTimeoutException ? 3 : 4;
            result = null;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        if (callback != null)
            callback.onResult(result, code);
    }

    /**
     * Hashes at most the first 50 characters of the body plus a fixed suffix: a 120-character body
     * contributes only characters 0 to 49, while a 30-character body is used whole.
     */
    private static String buildSign(String body) {
        return "checkStr=" + HashUtils.hash((body.length() > 50 ? body.substring(0, 50) : body) + "CHECK_SALT_PLACEHOLDER");
    }

    /**
     * Returns the "operation" value stored under the phone in response.datas when the header
     * status is 200; otherwise code 1 with the header text.
     */
    public static void queryOperator(Context context, String phone, ResultCallback3 callback) {
        if (!NetworkUtils2.isNetworkConnected(context)) {
            if (callback != null)
                callback.onResult(null, 2);
            return;
        }
        String result;
        int code;
        try {
            TrafficStats.setThreadStatsTag(90118);
            JSONObject message = new JSONObject();
            JSONArray phones = new JSONArray();
            phones.put(phone);
            message.put("phones", phones);
            JSONObject body = new JSONObject();
            long now = System.currentTimeMillis();
            body.put("createTime", now);
            body.put("msg", DesCrypto.encryptToBase64(ServerUrls.MSG_KEY, now, message.toString()));
            String bodyText = body.toString();
            String response = HttpUtils.postWithCheck(context, ServerUrls.OPERATOR_URL, bodyText, buildSign(bodyText));
            JSONObject json = new JSONObject(response);
            JSONObject responseHeader = json.optJSONObject("responseHeader");
            // Unlike createOrder this reads "status", not "errcode"; a missing header or phone
            // entry throws inside the try and ends as code 4.
            if (responseHeader.optInt("status") == 200) {
                result = json.optJSONObject("response").optJSONObject("datas").optJSONObject(phone).getString("operation");
                code = 0;
            } else {
                result = responseHeader.toString();
                code = 1;
            }
        } catch (Exception exception) {
            code = exception instanceof SocketTimeoutException ? 3 : 4;
            result = null;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        if (callback != null)
            callback.onResult(result, code);
    }

    /**
     * Sends the payment SMS code with the order number and product code; the result is the header
     * text (null without a header), and only errcode 200 gives code 0.
     */
    public static void confirmPayment(Context context, String mobile, String paymentSmsCode, String orderNumber, String productCode, ResultCallback3 callback) {
        String header = null;
        if (!NetworkUtils2.isNetworkConnected(context)) {
            if (callback != null)
                callback.onResult(null, 2);
            return;
        }
        String result;
        int code;
        try {
            TrafficStats.setThreadStatsTag(90119);
            JSONObject message = new JSONObject();
            message.put("mobile", mobile);
            message.put("productCode", productCode);
            message.put("paymentSmsCode", paymentSmsCode);
            message.put("orderNumber", orderNumber);
            JSONObject body = new JSONObject();
            long now = System.currentTimeMillis();
            body.put("createTime", now);
            body.put("msg", DesCrypto.encryptToBase64(ServerUrls.MSG_KEY, now, message.toString()));
            String bodyText = body.toString();
            String response = HttpUtils.postWithCheck(context, ServerUrls.PAYMENT_URL, bodyText, buildSign(bodyText));
            JSONObject responseHeader = new JSONObject(response).optJSONObject("responseHeader");
            int errcode = responseHeader != null ? responseHeader.optInt("errcode") : 0;
            result = responseHeader != null ? responseHeader.toString() : header;
            code = errcode == 200 ? 0 : 1;
        } catch (Exception exception) {
            code = exception instanceof SocketTimeoutException ? 3 : 4;
            result = null;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        if (callback != null)
            callback.onResult(result, code);
    }

    /**
     * Queries a usage summary for the phones; the warncode of the first detail entry decides the
     * code: "0" parses a TrafficSummary with code 0, "1" gives 7, "2" gives 8 and anything else 4.
     */
    public static void queryBatchDetails(Context context, String[] phones, ResultCallback3 callback) {
        TrafficSummary summary = null;
        // Starts at 4, so a failure before any code is set reports the general error.
        int code = 4;
        // Result for an HTTP error other than 404: 1 while requesting, 0 once the response was accepted
        int httpErrorCode = 0;
        JSONObject request = RequestBuilder.buildBatchQuery(phones);
        if (!NetworkUtils2.isNetworkConnected(context)) {
            code = 2;
        } else {
            try {
                httpErrorCode = 1;
                JSONObject signedRequest = buildRequest(request.toString());
                String response;
                // A null signed request skips the post, and the null response then ends as code 1.
                if (signedRequest != null) {
                    TrafficStats.setThreadStatsTag(90112);
                    // These calls use post rather than postWithCheck; the signature travels inside
                    // the body built by buildRequest.
                    response = HttpUtils.post(context, getApiUrl(), signedRequest.toString());
                } else {
                    response = null;
                }
                if (response != null) {
                    JSONObject json = parseResponse(response);
                    if (json == null) {
                        callback.onResult(null, 1);
                        return;
                    }
                    // A "result" of "1" means the server accepted the query; any other value gives
                    // code 1 and a null summary.
                    if (json.getString("result").equals(String.valueOf(1))) {
                        // Only the first entry of "detailinfo" is read, even when several phones
                        // were sent.
                        JSONObject detail = (JSONObject) new JSONArray(json.getJSONArray("detailinfo").toString()).get(0);
                        String warncode = detail.getString("warncode");
                        if (warncode.equals("0")) {
                            httpErrorCode = 0;
                            summary = RequestBuilder.parseSummary(detail);
                            code = 0;
                        } else if (warncode.equals("1")) {
                            code = 7;
                        } else if (warncode.equals("2")) {
                            code = 8;
                        } else {
                            code = 4;
                        }
                    } else {
                        code = 1;
                    }
                } else {
                    code = 1;
                }
            } catch (Exception exception) {
                // Exceptions that are neither a timeout nor an HTTP status error keep the code
                // reached so far, which is 4 when the failure happens before any code is set.
                if (exception instanceof SocketTimeoutException) {
                    code = 3;
                } else if (exception instanceof HttpUtils.HttpStatusException) {
                    // A 404 gives 5; other status errors take httpErrorCode, normally 1 because it
                    // is set before the post.
                    code = ((HttpUtils.HttpStatusException) exception).getStatusCode() == 404 ? 5 : httpErrorCode;
                }
            } finally {
                TrafficStats.clearThreadStatsTag();
            }
        }
        if (callback != null)
            callback.onResult(summary, code);
    }

    /**
     * Subscribes to products for the summary's name and key: errcode 304002 returns freshly parsed
     * products with code 0, and 304001 returns products refreshed by PhoneProductManager with code
     * 6.
     */
    public static void subscribePackage(Context context, TrafficSummary summary, String key, ResultCallback3 callback) {
        // Starting at 1 means an unaccepted reply, a null response or any errcode other than the
        // two handled ones reports 1.
        int code = 1;
        JSONObject request = RequestBuilder.buildSubscribeRequest(context, summary, key);
        TrafficSummary result = null;
        if (!NetworkUtils2.isNetworkConnected(context)) {
            code = 2;
        } else {
            try {
                JSONObject signedRequest = buildRequest(request.toString());
                String response;
                if (signedRequest != null) {
                    TrafficStats.setThreadStatsTag(90113);
                    response = HttpUtils.post(context, getApiUrl(), signedRequest.toString());
                } else {
                    response = null;
                }
                if (response != null) {
                    JSONObject json = parseResponse(response);
                    if (json == null) {
                        callback.onResult(null, 1);
                        return;
                    }
                    if (json.getString("result").equals(String.valueOf(1))) {
                        String errcode = json.getString("errcode");
                        if (errcode.equals(String.valueOf(304002))) {
                            result = RequestBuilder.parseProducts(new JSONArray(json.getJSONArray("detailinfo").toString()), summary);
                            String extparam = json.getString("extparam");
                            // The ETag is saved only when extparam is non-empty, but the products
                            // are saved with extparam in either case.
                            if (!TextUtils.isEmpty(extparam))
                                PhoneProductManager.getInstance(context).saveETag(summary.name, key, extparam);
                            PhoneProductManager.getInstance(context).saveProducts(extparam, summary.name, summary.entries);
                            code = 0;
                        } else if (errcode.equals(String.valueOf(304001))) {
                            result = PhoneProductManager.getInstance(context).refreshProducts(summary, key);
                            code = 6;
                        }
                    }
                }
            } catch (Exception exception) {
                if (exception instanceof SocketTimeoutException) {
                    code = 3;
                } else if (exception instanceof HttpUtils.HttpStatusException) {
                    // An HTTP error other than 404 leaves the code at 1, because no code is set
                    // before the post.
                    if (((HttpUtils.HttpStatusException) exception).getStatusCode() == 404)
                        code = 5;
                } else {
                    code = 4;
                }
            } finally {
                TrafficStats.clearThreadStatsTag();
            }
        }
        if (callback != null)
            callback.onResult(result, code);
    }

    /**
     * Any null argument, or a request RequestBuilder cannot build, gives code 4 without contacting
     * the server.
     */
    public static void queryPackageDetail(Context context, TrafficSummary summary, String key, String productId, String extra, ResultCallback3 callback) {
        int code = 1;
        if ((context == null) || (summary == null) || (key == null) || (productId == null) || (extra == null) || (callback == null)) {
            if (callback != null)
                callback.onResult(null, 4);
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(context)) {
            callback.onResult(null, 2);
            return;
        }
        JSONObject request = RequestBuilder.buildDetailRequest(context, summary, key, productId, extra);
        if (request == null) {
            callback.onResult(null, 4);
            return;
        }
        Object result;
        try {
            TrafficStats.setThreadStatsTag(90114);
            JSONObject signedRequest = buildRequest(request.toString());
            JSONObject json = parseResponse(HttpUtils.post(context, getApiUrl(), signedRequest.toString()));
            if (json == null) {
                callback.onResult(null, 1);
                return;
            }
            // An accepted reply that parses to a detail gives code 0; one that parses to null
            // gives null with code 1, and a rejected reply passes its errcode string with code 1.
            if (json.getString("result").equals(String.valueOf(1))) {
                result = RequestBuilder.parseDetail(json.getJSONObject("detailinfo"));
                if (result != null)
                    code = 0;
                else
                    result = null;
            } else {
                result = json.getString("errcode");
            }
        } catch (Exception exception) {
            code = exception instanceof SocketTimeoutException ? 3 : 4;
            result = null;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        callback.onResult(result, code);
    }

    /**
     * Fire-and-forget click report: nothing is sent offline or with a null argument, and failures
     * are only printed, since no caller receives a result.
     */
    public static void reportClick(Context context, String key, String value) {
        if ((context == null) || (key == null) || (value == null) || (!NetworkUtils2.isNetworkConnected(context)))
            return;
        JSONObject request = RequestBuilder.buildClickReport(key, value);
        if (request != null)
            try {
                TrafficStats.setThreadStatsTag(90115);
                JSONObject signedRequest = buildRequest(request.toString());
                HttpUtils.post(context, getApiUrl(), signedRequest.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                TrafficStats.clearThreadStatsTag();
            }
    }

    /**
     * Returns the bill entries from "detailinfo" with code 0; an empty array gives a null list but
     * still code 0, and a reply whose result is not "1" gives null with code 1.
     */
    public static void queryPackageList(Context context, String key, ResultCallback3 callback) {
        ArrayList<BillEntry> list = null;
        int code = 1;
        if ((context == null) || (key == null) || (callback == null)) {
            if (callback != null)
                callback.onResult(null, 4);
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(context)) {
            callback.onResult(null, 2);
            return;
        }
        JSONObject request = RequestBuilder.buildListRequest(key);
        if (request != null) {
            try {
                TrafficStats.setThreadStatsTag(90116);
                JSONObject signedRequest = buildRequest(request.toString());
                JSONObject json = parseResponse(HttpUtils.post(context, getApiUrl(), signedRequest.toString()));
                if (json == null) {
                    callback.onResult(null, 1);
                    return;
                }
                String result = json.getString("result");
                if (result == null) {
                    callback.onResult(null, 1);
                    return;
                }
                if (result.equals(String.valueOf(1))) {
                    JSONArray details = json.optJSONArray("detailinfo");
                    if (details == null) {
                        callback.onResult(null, 1);
                        return;
                    }
                    int length = details.length();
                    if (length != 0) {
                        ArrayList<BillEntry> entries = new ArrayList<>();
                        for (int index = 0; index < length; index++) {
                            JSONObject detail = (JSONObject) details.get(index);
                            BillEntry billEntry = new BillEntry();
                            RequestBuilder.fillBillEntry(billEntry, detail);
                            // An entry is kept only when all eight text fields are non-empty, so
                            // partly filled entries are dropped without failing the whole list.
                            if (!TextUtils.isEmpty(billEntry.date) && !TextUtils.isEmpty(billEntry.id)
                                    && !TextUtils.isEmpty(billEntry.title) && !TextUtils.isEmpty(billEntry.price)
                                    && !TextUtils.isEmpty(billEntry.flow) && !TextUtils.isEmpty(billEntry.validity)
                                    && !TextUtils.isEmpty(billEntry.operator) && !TextUtils.isEmpty(billEntry.description)) {
                                // DateFormatter2 splits the raw date into the pair whose first
                                // part becomes dateText and whose second part becomes timeText.
                                Pair pair = DateFormatter2.formatDate(context, billEntry.date);
                                billEntry.dateText = ((String) pair.first);
                                billEntry.timeText = ((String) pair.second);
                                entries.add(billEntry);
                            }
                        }
                        list = entries;
                    } else {
                        list = null;
                    }
                    code = 0;
                }
            } catch (Exception exception) {
                // The list stays null on any exception, because it is assigned only after the loop
                // finishes.
                code = exception instanceof SocketTimeoutException ? 3 : 4;
            } finally {
                TrafficStats.clearThreadStatsTag();
            }
        }
        callback.onResult(list, code);
    }

    // Encrypts the payload and signs it together with the partner id and the timestamp
    private static JSONObject buildRequest(String payload) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        long time = System.currentTimeMillis();
        JSONObject request = new JSONObject();
        String data = CryptoUtils.encryptAes(payload, Constant.DATA_KEY);
        // The signature covers part id, encrypted data and time in this order; parseResponse
        // checks replies with the same order, so the two must change together.
        String sign = CryptoUtils.signParams(new String[]{Constant.PART_ID, data, String.valueOf(time)});
        request.put("partid", Constant.PART_ID);
        request.put("data", data);
        request.put("sign", sign);
        request.put("time", time);
        return request;
    }

    // Returns the decrypted data, or null when the response is missing, incomplete or wrongly signed
    private static JSONObject parseResponse(String response) {
        JSONObject result = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                String sign = json.getString("sign");
                String partId = json.getString("partid");
                String data = json.getString("data");
                String time = json.getString("time");
                // All four fields must be present and non-empty; getString throws on a missing
                // one, and the catch turns that into null.
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(partId) && !TextUtils.isEmpty(data)
                        && !TextUtils.isEmpty(time)) {
                    String expectedSign = CryptoUtils.signParams(new String[]{partId, data, time});
                    // Only a reply whose recomputed signature equals "sign" is decrypted, using
                    // the same DATA_KEY as requests; a mismatch returns null.
                    if (!TextUtils.isEmpty(expectedSign) && expectedSign.equals(sign)) {
                        return new JSONObject(CryptoUtils.decryptAes(data, Constant.DATA_KEY));
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            result = null;
        }
        return result;
    }

    /**
     * Builds BASE plus "/rtsapi/2.0/rd?url=" followed by the URL-encoded PACKAGE_URL, so
     * PACKAGE_URL travels as a query parameter; the result is null only if UTF-8 encoding fails.
     */
    private static String getApiUrl() {
        String url = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ServerUrls.BASE + "/rtsapi/2.0/rd").append("?").append("url").append("=")
                    .append(URLEncoder.encode(ServerUrls.PACKAGE_URL, "UTF-8"));
            url = builder.toString();
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }
        return url;
    }
}
