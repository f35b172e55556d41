package ellanix;

import android.content.Context;
import android.os.Message;

import com.baidu.hao123.internal.http.HttpManager;
import com.baidu.hao123.internal.http.HttpManager.ServerException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs at most one queued request per run. A queued post takes precedence, and a queued log is
 * then skipped.
 */
public class HttpTaskRunner implements Runnable {
	static String logTag = "HttpPool";
	/**
	 * This field is static, so each new runner replaces the manager used by every runner.
	 */
	private static HttpManager httpManager = null;
	private Context context;
	private ResultHandler postRequest;
	private ResultHandler logRequest;

	public HttpTaskRunner(Context c) {
		context = c.getApplicationContext();
		httpManager = new HttpManager(context);
		postRequest = null;
		logRequest = null;
	}

	public void queuePost(String url, int type, ArrayList params,
			ResponseListener callback) {
		String postUrl = url;
		// Common params begin with "&", so they append directly to an existing query. Without "?"
		// the URL becomes "url?&...". A "?" at index 0 counts as absent.
		if (url.indexOf("?") > 0)
			postUrl += DeviceInfo.getCommonParams(context);
		else {
			postUrl = postUrl + "?" + DeviceInfo.getCommonParams(context);
		}
		postRequest = new ResultHandler("post");
		postRequest.label = postUrl;
		postRequest.resultCode = type;
		postRequest.items = params;
		postRequest.jsonCallback = callback;
	}

	public void queueLog(String content, ArrayList params,
			ResultListener2 callback) {
		logRequest = new ResultHandler("log");
		logRequest.label = content;
		logRequest.items = params;
		logRequest.stringCallback = callback;
	}

	@Override
	public void run() {
		if (postRequest != null) {
			sendPost();
		} else if (logRequest != null) {
			sendLog();
		}
	}

	/**
	 * Results go to the handler. what=1 carries the JSON. what=0 carries an error code in arg1 and
	 * arg2: 0 no network, 1 unknown host, 2 timeout, 3 server, 4 socket, 5 JSON, 6 anything else.
	 */
	private void sendPost() {
		Message msg = new Message();
		try {

			JSONObject json = null;
			// resultCode doubles as the traffic-stats tag. Zero or negative leaves the thread
			// untagged.
			if (postRequest != null && postRequest.resultCode > 0) {
				CommonUtils2.setTrafficTag(postRequest.resultCode);
			}
			if (!CommonUtils2.isNetworkConnected(context)) {
				msg = postRequest.obtainMessage(0, 0, 0);
				postRequest.sendMessage(msg);

			} else {
				if (DeviceInfo.logEnabled && postRequest.items != null) {
					LogUtil.debug(logTag, "send: " + postRequest.items.toString());
				}
				LogUtil.debug(logTag,
						new StringBuilder("runPostRunnable ---- log1 send: ")
								.append(postRequest.label).toString());

				// No form items means a plain fetch of the URL. Otherwise the items are posted as
				// a form.
				if (postRequest.items == null) {
					json = httpManager.fetchJson(postRequest.label);
				} else
					json = httpManager.postForm(postRequest.items,
							postRequest.label);

				msg = postRequest.obtainMessage(1, json);
				postRequest.sendMessage(msg);

			}
		} catch (UnknownHostException e) {
			Message message = postRequest.obtainMessage(0, 1, 1);
			postRequest.sendMessage(message);
		} catch (SocketTimeoutException e) {
			LogUtil.debug(logTag,
					new StringBuilder("runPostRunnable ---- log2 SocketTimeoutException: ")
							.append(postRequest.label).toString());
			// Socket and connect timeouts share code 2.
			Message message = postRequest.obtainMessage(0, 2, 2);
			postRequest.sendMessage(message);
		} catch (ConnectTimeoutException e) {

			LogUtil.debug(logTag,
					new StringBuilder("runPostRunnable ---- log2 ConnectTimeoutException: ")
							.append(postRequest.label).toString());
			Message message = postRequest.obtainMessage(0, 2, 2);
			postRequest.sendMessage(message);
		}

		catch (ServerException e) {

			Message message = postRequest.obtainMessage(0, 3, 3);
			postRequest.sendMessage(message);
		} catch (SocketException e) {
			Message message = postRequest.obtainMessage(0, 4, 4);
			postRequest.sendMessage(message);
		} catch (JSONException e) {

			Message message = postRequest.obtainMessage(0, 5, 5);
			postRequest.sendMessage(message);
		} catch (Exception e) {

			Message message = postRequest.obtainMessage(0, 6, 6);
			postRequest.sendMessage(message);

		} finally {
			// The tag is cleared in every case, so a pooled thread does not carry it into its next
			// task.
			CommonUtils2.clearTrafficTag();
		}

	}

	private void sendLog() {
		Message msg = new Message();
		try {

			// Log traffic always uses this fixed tag.
			CommonUtils2.setTrafficTag(4870);
			if (!CommonUtils2.isNetworkConnected(context)) {
				msg = logRequest.obtainMessage(0, 0, 0);
				logRequest.sendMessage(msg);

			} else {
				LogUtil.debug(logTag,
						new StringBuilder("runLogRunnable ---- log1 send: ")
								.append(logRequest.label).toString());
				// The success payload is whatever sendLog returns.
				msg = logRequest.obtainMessage(1,
						httpManager.sendLog(logRequest.label));
				logRequest.sendMessage(msg);

			}
		} catch (UnknownHostException e) {

			Message message = logRequest.obtainMessage(0, 1, 1);
			logRequest.sendMessage(message);
		} catch (SocketTimeoutException e) {

			LogUtil.debug(logTag,
					new StringBuilder("runLogRunnable ---- log2 SocketTimeoutException: ")
							.append(logRequest.label).toString());
			Message message = logRequest.obtainMessage(0, 2, 2);
			logRequest.sendMessage(message);

		} catch (ConnectTimeoutException e) {
			LogUtil.debug(logTag,
					new StringBuilder("runLogRunnable ---- log3 ConnectTimeoutException: ")
							.append(logRequest.label).toString());
			Message message = logRequest.obtainMessage(0, 2, 2);
			logRequest.sendMessage(message);

		}

		catch (ServerException e) {

			Message message = logRequest.obtainMessage(0, 3, 3);
			logRequest.sendMessage(message);
		} catch (SocketException e) {
			Message message = logRequest.obtainMessage(0, 4, 4);
			logRequest.sendMessage(message);
		} catch (JSONException e) {

			Message message = logRequest.obtainMessage(0, 5, 5);
			logRequest.sendMessage(message);
		} catch (Exception e) {

			Message message = logRequest.obtainMessage(0, 6, 6);
			logRequest.sendMessage(message);

		} finally {
			CommonUtils2.clearTrafficTag();
		}

	}

}
