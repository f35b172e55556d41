/*
 * Performs blocking HTTP requests over HttpURLConnection and returns parsed JSON or a success
 * string. Each public request first calls detectProxy, which sets the shared proxy field from the
 * platform default proxy only on mobile networks, then opens the connection through that proxy
 * when one was found. postForm sends URL-encoded form data and handles gzip responses, while
 * fetchJson and sendLog issue GET requests. Any status other than 200 or 304 becomes a
 * ServerException. The constructor installs a process-wide default hostname verifier for
 * HttpsURLConnection.
 */
package com.baidu.hao123.internal.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ellanix.DeviceInfo;
import ellanix.AllowAllHostnameVerifier;
import ellanix.Logger4;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpException;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	/**
	 * Rewritten by detectProxy at the start of every request, so concurrent calls on one instance
	 * share this field.
	 */
	private Proxy proxy = null;
	private Context context;

	/**
	 * setDefaultHostnameVerifier is static, so it applies to every HttpsURLConnection created
	 * afterwards in the process, not only to this manager's requests.
	 */
	public HttpManager(Context context) {
		this.context = context;
		HttpsURLConnection
				.setDefaultHostnameVerifier(new AllowAllHostnameVerifier(this));
	}

	/**
	 * Leaves proxy null when there is no active or available network, on any non-mobile network,
	 * or when the platform reports no default proxy host.
	 */
	private void detectProxy() {
		proxy = null;
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if ((info == null) || (!info.isAvailable())) {
			return;
		}

		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost(); // get proxy host
			int port = android.net.Proxy.getDefaultPort(); // get proxy port
			if (proxyHost != null) {
				InetSocketAddress inetSocketAddress = new InetSocketAddress(
						proxyHost, port);
				proxy = new Proxy(java.net.Proxy.Type.HTTP, inetSocketAddress);
			}
		}
	}

	/**
	 * params must hold NameValuePair elements for UrlEncodedFormEntity, which encodes them as
	 * UTF-8. Only spaces in url are escaped, each to %20; every other character reaches new URL
	 * unchanged.
	 */
	public JSONObject postForm(ArrayList params, String url) throws ServerException,
			JSONException, HttpException, IOException {
		detectProxy();
		String content = null;
		UrlEncodedFormEntity finalParams = new UrlEncodedFormEntity(
				params,
				"utf-8");
		url = url.replaceAll(" ", "%20");
		URL destURL = new URL(url);
		 HttpURLConnection con = null;
		 
	    if(proxy != null)
		    con = (HttpURLConnection) destURL.openConnection(proxy);
	    else
		    con = (HttpURLConnection) destURL.openConnection();
		
		// 10,000 ms to connect and 20,000 ms to read.
		con.setConnectTimeout(1000*10);
		con.setReadTimeout(1000*20);
		con.setDoOutput(true);
		con.setRequestProperty("Content-type",
				"application/x-www-form-urlencoded");
		con.setRequestProperty("Charset", "UTF-8");
		// Because gzip is requested, the body may arrive compressed, so the success branch checks
		// Content-Encoding before choosing a reader.
		con.setRequestProperty("Accept-Encoding","gzip");
		con.setRequestProperty("User-Agent", DeviceInfo.getUserAgent());
		try {
		con.connect();
		OutputStream outStream = con.getOutputStream();
		finalParams.writeTo(outStream);
		outStream.flush();
		outStream.close();

		JSONObject jToken = null;
		int respond = con.getResponseCode();
		switch (respond) {
		case HttpStatus.SC_OK:
		// A 304 is handled like a 200 and its body is parsed as JSON.
		case HttpStatus.SC_NOT_MODIFIED:
			String encodeTemp = con.getContentEncoding();
			Logger4.debug("HttpManager", "content_encode: " + encodeTemp);
			// Exact, case-sensitive match on "gzip"; any other or missing encoding is read as text
			// by readStream.
			if(!TextUtils.isEmpty(encodeTemp) && encodeTemp.equals("gzip")){
				GZIPInputStream gzip = new GZIPInputStream(con.getInputStream());
		        if (gzip != null) {
		            content = readGzipStream(gzip);
		            Logger4.debug("HttpManager", "gzip response url: " + url + "\ngzip response str: " + content);
		        }
			}else{
			    content = readStream(con.getInputStream());
			    Logger4.debug("HttpManager", "response url: " + url + "\nresponse str: " + content);
			}
			
			// An empty or non-JSON body throws JSONException to the caller, and the finally block
			// still disconnects.
			jToken = new JSONObject(content);
			con.disconnect();
			return jToken;
		default:
			con.disconnect();
			throw new ServerException();
		}
		} finally {
			// Disconnects on every exit path, including exceptions from connect, writing the body
			// or parsing.
			con.disconnect();
		}
	}

	/**
	 * Plain GET with Connection: close and no Accept-Encoding header; readAll decodes the body
	 * with the platform default charset.
	 */
	public JSONObject fetchJson(String url) throws ServerException,
			JSONException, HttpException, IOException {
		detectProxy();
		JSONObject jToken;

		url = url.replaceAll(" ", "%20");
		URL destURL = new URL(url);
		HttpURLConnection con = null;
		
	    if(proxy != null)
		    con = (HttpURLConnection) destURL.openConnection(proxy);
	    else
		    con = (HttpURLConnection) destURL.openConnection();
		
		con.setConnectTimeout(1000*10);
		con.setDoInput(true);
		con.setRequestMethod("GET");
		con.setRequestProperty("Connection", "close");
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("accept", "*/*");
		con.setReadTimeout(1000*20);
		con.setRequestProperty("User-Agent", DeviceInfo.getUserAgent());
		try {
		con.connect();
		int respond = con.getResponseCode();
		switch (respond) {
		case HttpStatus.SC_OK:
		case HttpStatus.SC_NOT_MODIFIED:
			String content = readAll(con.getInputStream());
			Logger4.debug("HttpManager", "get url: " + url + "\nget response: " + content);
			jToken = new JSONObject(content);
			con.disconnect();
			return jToken;
		default:
			con.disconnect();
			throw new ServerException();
		}
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Same GET setup as fetchJson, but the body is never read: 200 or 304 returns the string
	 * "true" and any other status throws ServerException.
	 */
	public String sendLog(String url) throws ServerException, JSONException, HttpException, IOException {
		detectProxy();
		url = url.replaceAll(" ", "%20");
		URL destURL = new URL(url);
		Logger4.debug("HttpManager", "send log url is : " + url);
		HttpURLConnection con = null;
		
	    if(proxy != null)
		    con = (HttpURLConnection) destURL.openConnection(proxy);
	    else
		    con = (HttpURLConnection) destURL.openConnection();
		
		con.setConnectTimeout(1000*10);
		con.setDoInput(true);
		con.setRequestMethod("GET");
		con.setRequestProperty("Connection", "close");
		con.setRequestProperty("Charset", "UTF-8");
		con.setRequestProperty("accept", "*/*");
		con.setReadTimeout(1000*20);
		con.setRequestProperty("User-Agent", DeviceInfo.getUserAgent());
		try {
		con.connect();
		int respond = con.getResponseCode();
		switch (respond) {
		case HttpStatus.SC_OK:
			con.disconnect();
			return "true";
		case HttpStatus.SC_NOT_MODIFIED:
			con.disconnect();
			return "true";
		default:
			con.disconnect();
			throw new ServerException();
		}
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Decodes with the platform default charset and joins lines with no separator, so line breaks
	 * are dropped. An IOException or OutOfMemoryError is logged and the text read so far is
	 * returned; the stream is closed in every case.
	 */
	public static String readStream(InputStream inputStream) {
	    BufferedReader in = new BufferedReader(new InputStreamReader( inputStream));
		StringBuilder builder = new StringBuilder();
		try {
			String line = "";
			while ((line = in.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			Logger4.error("HttpManager", e.toString());
		} catch (OutOfMemoryError e) {
			Logger4.error("HttpManager", e.toString());
		} finally {
			 try {
				inputStream.close();
			} catch (IOException e) {
                 Logger4.error("HttpManager", e.toString());
			}
		}
		return builder.toString();
	}

	/**
	 * Copies decompressed bytes in 1024-byte chunks and decodes them as UTF-8 only after the loop,
	 * so multi-byte characters split across chunks stay intact. A read error is logged and the
	 * bytes read so far are still decoded.
	 */
	public static String readGzipStream(GZIPInputStream inputStream) {
		ByteArrayOutputStream out = new  ByteArrayOutputStream();
		try {
            byte[] bytes = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, n);
            }
        } catch (IOException e) {
                Logger4.error("HttpManager", e.toString());
        } catch (OutOfMemoryError e) {
        	Logger4.error("HttpManager", e.toString());
        } finally {
               try {
                   inputStream.close();
                   out.close();
               } catch (IOException e) {
                       Logger4.error("HttpManager", e.toString());
               }
        }
        String resStr = "";
        try {
            resStr = new String(out.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return resStr;
}

	/**
	 * Buffers the whole stream and decodes it with the platform default charset. An IOException
	 * keeps the bytes read so far, while an OutOfMemoryError requests garbage collection and
	 * returns an empty string. The streams are closed only when the read loop finishes.
	 */
	private static String readAll(InputStream in) {
		String result = null;
		byte[] bytes = new byte[1024];
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n = 0;
			try {
				while ((n = in.read(bytes)) != -1) {
					out.write(bytes, 0, n);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				Logger4.error("HttpManager", e.toString());
			}
			result = new  String(out.toByteArray());
		}catch (OutOfMemoryError e) {
			System.gc();
			Logger4.error("HttpManager", e.toString());
			result = "";
        }
	    return result;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing HttpManager, which the request
	 * methods supply implicitly.
	 */
	public class ServerException extends HttpException {

		public ServerException() {
			super();
		}
	}

}
