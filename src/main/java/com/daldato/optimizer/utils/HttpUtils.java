package com.daldato.optimizer.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP calls that return the response body as UTF-8 text. A status outside 200-299 throws
 * HttpStatusException with that status (for example 304 after an If-None-Match hit).
 */
public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    /**
     * A status code other than 2xx.
     */
    public static class HttpStatusException extends IOException {
        private final int statusCode;

        public HttpStatusException(int statusCode) {
            super("HTTP status " + statusCode);
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    public static String get(Context context, String url) throws IOException {
        return execute(url, "GET", null, null, null, null);
    }

    /**
     * params is an already encoded query, for example "bduss=abc".
     */
    public static String get(Context context, String url, String params) throws IOException {
        return execute(appendQuery(url, params), "GET", null, null, null, null);
    }

    public static String doGet(Context context, String url) throws IOException {
        return get(context, url);
    }

    public static String post(Context context, String url, String body) throws IOException {
        return execute(url, "POST", body, null, null, null);
    }

    /**
     * Posts body to url with params added to its query, for example "checkStr=...".
     */
    public static String post(Context context, String url, String body, String params) throws IOException {
        return execute(appendQuery(url, params), "POST", body, null, null, null);
    }

    public static String postWithCheck(Context context, String url, String body, String checkParams)
            throws IOException {
        return post(context, url, body, checkParams);
    }

    /**
     * As post, with the range of the reported items added to the query as from and to.
     */
    public static String postWithRange(Context context, String url, String body, String params, int from, int to)
            throws IOException {
        String query = "from=" + from + "&to=" + to;
        if (params != null && params.length() > 0) {
            query = params + "&" + query;
        }
        return post(context, url, body, query);
    }

    /**
     * GET of url with params as its query and headers as request headers (either may be null).
     * The values of each response header named in headerKeys are put in respHeaders.
     */
    public static String request(Context context, String url, String params, Map<String, String> headers,
            List<String> headerKeys, Map<String, List<String>> respHeaders) throws IOException {
        return execute(appendQuery(url, params), "GET", null, headers, headerKeys, respHeaders);
    }

    /**
     * For example ("url", "http://a.b/?q=1") gives "url=http%3A%2F%2Fa.b%2F%3Fq%3D1". A null value
     * counts as "".
     */
    public static String buildParam(String name, String value) {
        try {
            return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeParam(String name, String value) {
        return buildParam(name, value);
    }

    private static String appendQuery(String url, String params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
    }

    /**
     * POST of data to url with the timeouts and request headers of config.
     */
    public static String post(Context context, String url, byte[] data, ellanix.HttpRequestConfig config)
            throws IOException {
        return execute(url, "POST", new String(data, "UTF-8"), config.headers, null, null, config.connectTime,
                config.readTime);
    }

    private static String execute(String url, String method, String body, Map<String, String> headers,
            List<String> headerKeys, Map<String, List<String>> respHeaders) throws IOException {
        return execute(url, method, body, headers, headerKeys, respHeaders, TIMEOUT_MS, TIMEOUT_MS);
    }

    private static String execute(String url, String method, String body, Map<String, String> headers,
            List<String> headerKeys, Map<String, List<String>> respHeaders, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                byte[] data = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                if (headers == null || !headers.containsKey("Content-Type")) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (headerKeys != null && respHeaders != null) {
                Map<String, List<String>> fields = connection.getHeaderFields();
                for (String key : headerKeys) {
                    for (Map.Entry<String, List<String>> field : fields.entrySet()) {
                        if (key.equalsIgnoreCase(field.getKey())) {
                            respHeaders.put(key, field.getValue());
                        }
                    }
                }
            }
            if (status < 200 || status > 299) {
                throw new HttpStatusException(status);
            }
            return readText(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
