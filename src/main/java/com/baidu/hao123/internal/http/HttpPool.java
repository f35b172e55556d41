/*
 * Holds one process-wide pair of thread pools for HTTP work: three threads for posts and one for
 * log uploads. getInstance creates the singleton lazily from the application context. submitPost
 * and submitLog recreate their executor if it was shut down, then wrap the request in an
 * HttpTaskRunner and queue it. buildRequestParams packs a map into a single "request" form field
 * holding JSON.
 */
package com.baidu.hao123.internal.http;

import android.content.Context;

import ellanix.DeviceInfo;
import ellanix.HttpTaskRunner;
import ellanix.HttpThreadFactory;
import ellanix.Logger4;
import ellanix.ResponseListener;
import ellanix.ResultListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPool {

	/**
	 * Only handed to HttpThreadFactory; the pool sizes themselves are the 3 and 1 passed to
	 * createExecutor.
	 */
	private final static int maxPostThreads = 9;
	private final static int maxLogThreads = 4;
	/**
	 * FIFO selects a LinkedBlockingQueue in createExecutor; LIFO would select
	 * LIFOLinkedBlockingDeque.
	 */
	private final static QueueProcessingType queueType = QueueProcessingType.FIFO;

	private static HttpPool instance = null;

	private Context appContext;
	private Executor postExecutor;
	private Executor logExecutor;

	/**
	 * synchronized so concurrent first calls create a single instance; later calls ignore their
	 * context argument.
	 */
	public static synchronized HttpPool getInstance(Context context) {
		if (instance == null) {
			instance = new HttpPool(context.getApplicationContext());
		}
		return instance;
	}

	private HttpPool(Context context) {
		appContext = context.getApplicationContext();
		if (postExecutor == null)
			postExecutor = createExecutor("hao123post", 3,
					maxPostThreads, queueType);
		if (logExecutor == null)
			logExecutor = createExecutor("hao123log", 1,
					maxLogThreads, queueType);
	}

	/**
	 * Core and maximum sizes are both poolSize and the queue is unbounded, so the pool holds at
	 * most poolSize threads and extra tasks wait in the queue.
	 */
	private static Executor createExecutor(String threadName, int poolSize,
			int maxThreads, QueueProcessingType processingType) {
		boolean fifo = processingType == QueueProcessingType.FIFO;
		Object queue;
		if (fifo) {
			queue = new LinkedBlockingQueue();
		} else {
			queue = new LIFOLinkedBlockingDeque();
		}
		return new ThreadPoolExecutor(poolSize, poolSize, 0L,
				TimeUnit.MILLISECONDS, (BlockingQueue) queue,
				new HttpThreadFactory(threadName, maxThreads));
	}

	public void submitPost(String url, int action,
			ArrayList params, ResponseListener responseListener) {
		// The cast holds because createExecutor always returns a ThreadPoolExecutor.
		if ((postExecutor == null)
				|| (((ExecutorService) postExecutor).isShutdown())) {
			postExecutor = createExecutor("hao123post", 3,
					maxPostThreads, queueType);
		}

		String paramValues = "";
		// Values are concatenated only when logging is on; any element that is not a NameValuePair
		// makes the loop throw ClassCastException.
		if (DeviceInfo.logEnabled) {
			for (NameValuePair pair : (ArrayList<NameValuePair>) params) {
				paramValues = paramValues + pair.getValue();
			}
		}

		Logger4.debug("HttpPool", "========= submitPost value: " + paramValues);
		HttpTaskRunner r = new HttpTaskRunner(this.appContext);
		r.queuePost(url, action, params, responseListener);
		postExecutor.execute(r);
	}

	public void submitLog(String url, ArrayList nameValuePairs,
			ResultListener2 resultListener) {
		if ((logExecutor == null)
				|| (((ExecutorService) logExecutor).isShutdown())) {
			logExecutor = createExecutor("hao123log", 1,
					maxLogThreads, queueType);
		}
		HttpTaskRunner r = new HttpTaskRunner(this.appContext);
		r.queueLog(url, nameValuePairs, resultListener);
		logExecutor.execute(r);
	}

	/**
	 * Starts the JSON with os and version, then adds each entry with keys cast to String and
	 * values cast to JSONObject, so other value types throw ClassCastException and null values
	 * become empty strings. A map key "os" replaces "android". Returns one "request" pair, or an
	 * empty list if building the JSON fails.
	 */
	public static ArrayList buildRequestParams(HashMap params) {
		JSONObject requestParam = null;
		ArrayList nameValuePairList = new ArrayList();
		try {
			requestParam = new JSONObject();
			requestParam.put("os", "android");
			requestParam.put("version", "93");
			
			Iterator iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				Object value = (JSONObject) entry.getValue();
				if (value == null) {
					value = "";
				}
				requestParam.put(key, value);
			}
			nameValuePairList.add(new BasicNameValuePair("request", requestParam
					.toString()));
		} catch (JSONException e) {
			Logger4.error("HttpPool", e.toString());
		}
		return nameValuePairList;
	}

	/**
	 * offer inserts at the head and remove takes from the head; ThreadPoolExecutor queues tasks
	 * through offer and its workers take from the head, so the newest task runs first.
	 */
	static class LIFOLinkedBlockingDeque extends LinkedBlockingDeque {

		private static final long	serialVersionUID	= -4114786347960826192L;

		@Override
		public boolean offer(Object e) {
			return super.offerFirst(e);
		}

		@Override
		public Object remove() {
			return super.removeFirst();
		}

	}

	enum QueueProcessingType {

		FIFO,
		LIFO;
		
	}

}
