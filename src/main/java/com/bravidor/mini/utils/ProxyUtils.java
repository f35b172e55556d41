/*
 * Shared helpers for an HTTP proxy behind a VPN. They decode raw bytes as Latin-1 text, recognise
 * HTTP request and response headers with regular expressions, supply fixed addresses and byte
 * markers, and store package names taken from a response header as rules that expire after a day.
 * Apart from getSafeVpnEncryptFlag, the address and verb getters return one shared object to every
 * caller: the decoder is built when the class loads, and the safe-VPN address and the verb list
 * are built lazily under a class lock.
 */
package com.bravidor.mini.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bravidor.mini.vpn.proxy.HttpProxyRules;
import com.bravidor.mini.vpn.vpn.VpnServiceManager;
import com.bravidor.sdk.BraviDor;
import com.bravidor.sdk.internal.SdkConstant;
import com.bravidor.sdk.utils.QBNetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Http请求数据解析相关工具类
 */
public class ProxyUtils {

    /**
     * Latin-1 maps each byte to exactly one char, so decoded header text keeps every byte and char
     * offsets equal byte offsets.
     */
    private static final String QB_PROXY_CHARSET_NAME = "latin1";

    public static String getProxyCharsetName() {
        return QB_PROXY_CHARSET_NAME;
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long QB_GRAY_PKG_EXPIRED_TIME = 24 * 60 * 60 * 1000L;

    /**
     * One decoder serves every call to decode, so its internal state carries over from call to
     * call.
     */
    private static final CharsetDecoder QB_CHARSET_DECODER = Charset.forName(getProxyCharsetName()).newDecoder();

    /**
     * Decodes as much of data into out as fits. The result reports underflow when more input is
     * needed or overflow when out is full; endOfInput marks the last chunk.
     */
    public static CoderResult decode(ByteBuffer data, CharBuffer out, boolean endOfInput) {
        return QB_CHARSET_DECODER.decode(data, out, endOfInput);
    }

    private static final Pattern PATTERN_LOCAL_ADDRESS = Pattern.compile("^172\\.20\\..*");

    public static boolean isLocalHostAddress(String address) {
        return PATTERN_LOCAL_ADDRESS.matcher(address).find();
    }

    private static final int HTTP_PROXY_PORT = 80;

    /**
     * Only port 80 counts.
     */
    public static boolean isHttpProxyPort(int port) {
        return HTTP_PROXY_PORT == port;
    }

    /**
     * 匹配HTTP请求头，例如：<br>
     * GET /index.html HTTP/1.1\r\n<br>
     * Host: api.github.com\r\n<br>
     * User-Agent: Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1667.0 Safari/537.36\r\n<br>
     */
    private static final Pattern PATTERN_REQUEST_HEADER = Pattern.compile(
            "(?:GET|POST|OPTIONS|PUT|HEAD|CONNECT) ([^\\s]+) HTTP/1\\.\\d\\r\\n.*?Host: ([^\\s]+)\\r\\n",
            Pattern.DOTALL);

    /**
     * 判断请求是否是HTTP请求头
     */
    public static Matcher getRequestHeaderMatcher(CharSequence value) {
        // group(1) is the request target and group(2) the Host value. DOTALL lets .*? span the
        // header lines between them, and only CRLF line ends match. For "GET /index.html
        // HTTP/1.1\r\nHost: api.github.com\r\n", group(1) is "/index.html" and group(2) is
        // "api.github.com". Callers must call find or matches before reading groups.
        return PATTERN_REQUEST_HEADER.matcher(value);
    }

    /**
     * Each method name must be followed by a space.
     */
    private static final Pattern PATTERN_REQUEST_MODE =
            Pattern.compile("(?:GET|POST|OPTIONS|PUT|HEAD|CONNECT) ");

    /**
     * 匹配HTTP请求方法
     */
    public static Matcher getRequestModeMatcher(CharSequence value) {
        return PATTERN_REQUEST_MODE.matcher(value);
    }

    private static final Pattern PATTERN_RESPOND_HEADER = Pattern.compile("HTTP/1\\.\\d");

    /**
     * 判断Response是否是HTTP Response
     */
    public static boolean isHttpRespondHeader(CharSequence value) {
        // find matches "HTTP/1." plus a digit anywhere in the text, not only at its start.
        return PATTERN_RESPOND_HEADER.matcher(value).find();
    }

    public static byte[] getHttpProxyPrefix() {
        byte[] httpProxyPrefix;
        try {
            // 'http://' 的字节数组，如果失败使用'0'(48)作为备选
            httpProxyPrefix = "http://".getBytes(getProxyCharsetName());
        } catch (UnsupportedEncodingException e) {
            httpProxyPrefix = new byte[]{0x30};
        }
        return httpProxyPrefix;
    }

    /**
     * Loopback on port 80, handed out by getBlockAddress.
     */
    private static final InetSocketAddress BLOCK_ADDRESS = new InetSocketAddress("127.0.0.1", HTTP_PROXY_PORT);

    public static InetSocketAddress getBlockAddress() {
        return BLOCK_ADDRESS;
    }

    /**
     * 判断代理模式
     */
    public static boolean isSafeVpnProxy(Context context) {
        // True only when the safe VPN is open and the current network is Wi-Fi.
        VpnServiceManager vpnServiceManager = VpnServiceManager.getInstance(context);
        return vpnServiceManager.isSafeVpnOpened() && QBNetworkUtils.isWifiNetworkType(context);
    }

    /**
     * getSafeVpnEncryptFlag returns this same array every time, so callers must not change its
     * contents.
     */
    private static final byte[] SAFE_VPN_ENCRYPT_FLAG = new byte[]{(byte)0xFF, (byte)0x3B};

    public static byte[] getSafeVpnEncryptFlag() {
        return SAFE_VPN_ENCRYPT_FLAG;
    }

    private static volatile InetSocketAddress sSafeVpnProxyAdr =  null;

    /**
     * Double-checked locking on the volatile field builds the address once, from the host and port
     * in SdkConstant. The InetSocketAddress(String, int) constructor tries to resolve the host
     * when it is created, and that result is kept for the life of the process.
     */
    public static InetSocketAddress getSafeVpnProxyAddress() {
        if (sSafeVpnProxyAdr == null) {
            synchronized(ProxyUtils.class) {
                if (sSafeVpnProxyAdr == null) {
                    sSafeVpnProxyAdr = new InetSocketAddress(SdkConstant.SAFE_VPN_PROXY_URL, SdkConstant.SAFE_VPN_PROXY_PORT);
                }
            }
        }
        return sSafeVpnProxyAdr;
    }

    public static short getShort(byte[] buffer, int index) {
        // Reads two bytes little-endian: buffer[index] is the low byte and buffer[index + 1] the
        // high byte, so {0x34, 0x12} gives 0x1234. index + 1 must lie inside the buffer.
        return (short)(buffer[index + 1] << 8 | buffer[index] & 0xFF);
    }

    private static volatile List sHttpVerbs;

    /**
     * Builds the list once under the class lock. Each verb is four bytes ("GET " includes its
     * space). All callers share the same ByteBuffers, and with them their positions. If encoding
     * fails, the list built so far is still cached.
     */
    public static List getHttpVerbs() {
        if (sHttpVerbs == null) {
            synchronized(ProxyUtils.class) {
                if (sHttpVerbs == null) {
                    List verbs = new ArrayList();
                    try {
                        verbs.add(ByteBuffer.wrap("GET ".getBytes(getProxyCharsetName())));
                        verbs.add(ByteBuffer.wrap("POST".getBytes(getProxyCharsetName())));
                        verbs.add(ByteBuffer.wrap("HEAD".getBytes(getProxyCharsetName())));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sHttpVerbs = verbs;

                }
            }
        }
        return sHttpVerbs;
    }

    private static final Pattern PATTERN_QB_GRAY_RESPOND_HEADER = Pattern.compile("X-QB-GRAY: ([^\\s]+)");

    /**
     * Looks for "X-QB-GRAY: <value>" in the text, trims the value and, when it is not empty, adds
     * it to HttpProxyRules as a rule with arguments 2 and 1 that expires one day from now.
     * IOException and JSONException from addRules are ignored.
     */
    public static void matcherQbGrayRespondHeader(Context context, CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            Matcher matcher = PATTERN_QB_GRAY_RESPOND_HEADER.matcher(value);
            if (matcher.find()) {
                String grayPackage = matcher.group(1).trim();
                if(BraviDor.SDK_DEBUG) {
                    Log.i("QbSdk", "Matcher gray pkg :" + grayPackage);
                }
                if (!TextUtils.isEmpty(grayPackage)) {
                    HttpProxyRules httpProxyRules = HttpProxyRules.getInstance(context);
                    ArrayList<String> result = new ArrayList<String>();
                    result.add(grayPackage);
                    try {
                        httpProxyRules.addRules(2,
                                result, 1, System.currentTimeMillis() + QB_GRAY_PKG_EXPIRED_TIME);
                    } catch (IOException e) {
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

}
