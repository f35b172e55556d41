/*
 * Tracks one outgoing correction SMS and its reply, through static state shared with
 * CorrectRetryTask. register stores the card, type, target number and latest SMS id, then listens
 * for the sent-status broadcast. When that broadcast arrives, the receiver switches to a
 * number-filtered monitor for replies and, if the send succeeded, also watches the SMS provider.
 * Replies are joined from numbered parts and handed to NetCorrectHelper2.sendCorrect, which first
 * unregisters this receiver and clears the part state.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.Toast;

public class CorrectSmsReceiver extends BroadcastReceiver implements
		CorrectStateCallback {
	private static CorrectSmsReceiver receiver;
	/**
	 * Slots for a multipart reply, indexed by part number minus one; appendPart allocates them
	 * when the first numbered part arrives.
	 */
	private static String[] parts;
	private static int receivedParts;
	/**
	 * Stays zero until a numbered part is seen; CorrectRetryTask reads it to decide whether to
	 * act.
	 */
	static int totalParts;
	static String number;
	private static NetCorrectController controller;
	private static ReceiverRegistry monitor;
	static int correctType = 0;
	static int cardId = 0;
	private static ContentObserver observer;
	static Runnable refreshTask = new CorrectRetryTask();

	/**
	 * Set from SmsUtils.getLatestSmsId at registration and used as the starting point of SMS
	 * queries; -1 before any registration.
	 */
	public static long lastTime = -1L;

	/**
	 * Created once and reused, so unregisterSmsObserver removes the same instance that
	 * registerSmsObserver added. One background handler serves as both its looper and the target
	 * of delayed retries.
	 */
	private static ContentObserver getObserver() {
		if (observer != null) {
			return observer;
		}
		Handler h = BackgroundHandler.getHandler();
		observer = new SmsContentObserver(h, h);
		return observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if ("com.daldato.optimizer.action.AC_SEND".equals(action)) {
			// -1 is Activity.RESULT_OK, the code SmsManager reports through the sent PendingIntent
			// when the message went out.
			if (getResultCode() == -1) {
				RecommendAlarms.scheduleReport(
						0L,
						SmsUtils.getLatestSmsId(context,
								cardId), correctType, cardId);
				registerSmsObserver(context.getApplicationContext());
			} else {
				controller.handleState(204);
				controller.handleState(303);
				RecommendAlarms.cancelReport(
						correctType, cardId);
				if (PrefsUtil.isToastEnabled(context))
					AppContextHolder.showToast(R.string.nc_sms_not_sent, Toast.LENGTH_SHORT);
				StatsReporter.getInstance(context).reportEvent("netmgr", "s_sasf",
						1);
			}
			// Whatever the send result, the AC_SEND registration ends here and the same receiver
			// is registered again for replies from the stored number. From then on unregister goes
			// through monitor.
			Context appContext = AppContextHolder.getContext();
			appContext.unregisterReceiver(receiver);

			monitor = new NumberFilterRegistry(appContext);
			NumberIntentFilter filter = new NumberIntentFilter(
					"com.daldato.optimizer.action.netflowmgr.sms.monitor");
			filter.setPhoneNumber(number);
			monitor.register(filter, receiver);
		} else if ("com.daldato.optimizer.action.netflowmgr.sms.monitor"
				.equals(action)) {
			RecommendAlarms.cancelReport(
					correctType, cardId);
			// This local number shadows the static field; the comparison below uses the static
			// target number.
			String number = IntentUtils.getStringExtra(intent,
					"extra_number");
			String sms_body = IntentUtils.getStringExtra(intent,
					"extra_body");
			IntentUtils.getIntExtra(intent, "extra_simID", 0);
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (number.equals(CorrectSmsReceiver.number)) {
					String body = appendPart(context, sms_body);
					// 0 means the reply had no part marker and 1 that all parts have arrived; -1
					// waits for more parts and sends nothing.
					int state = getReplyState();
					if ((state == 0) || (state == 1))
						NetCorrectHelper2.sendCorrect(
								context,
								body,
								null,
								state,
								correctType,
								this, cardId);
				}
			} else {
				controller.handleState(202);
				controller.handleState(303);
				AppContextHolder.showToast(R.string.nf_apply_click_listener_0881, Toast.LENGTH_SHORT);
				// Clears the part state and both registrations, so a later register starts afresh.
				unregister();
			}
		}
	}

	/**
	 * Does nothing while a receiver is registered, so the first caller's card, type, number and
	 * lastTime stay in effect. An exception is printed and leaves receiver null.
	 */
	public static synchronized void register(int type, int cardId) {
		try {
			if (receiver != null) {
				return;
			}
			Context context = AppContextHolder.getContext();
			CorrectSmsReceiver.cardId = cardId;
			controller = NetCorrectController.getInstance(context);

			number = String.valueOf(AcPrefs.getSmsNumber(context, type, cardId));
			correctType = type;
			lastTime = SmsUtils.getLatestSmsId(
					AppContextHolder.getContext(), cardId);
			receiver = new CorrectSmsReceiver();
			BroadcastHelper.registerInternalReceiver(context, receiver,
					new IntentFilter("com.daldato.optimizer.action.AC_SEND"));
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	public static synchronized void unregister() {
		resetState();
		if (receiver != null)
			try {
				if (receiver == null)
					return;
				Context context = AppContextHolder.getContext();
				CorrectSmsReceiver r = receiver;
				ReceiverRegistry m = monitor;
				receiver = null;
				monitor = null;
				// With a monitor, the receiver has already left its AC_SEND registration, so it is
				// removed through the registry; otherwise it is still registered directly.
				if (m != null)
					m.unregister(r);
				else
					context.unregisterReceiver(r);
				unregisterSmsObserver(context);
			} catch (Exception e) {
			}
	}

	private static void registerSmsObserver(Context context) {
		try {
			context.getContentResolver().registerContentObserver(
					SmsUri.CONTENT_URI, true, getObserver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void unregisterSmsObserver(Context context) {
		try {
			context.getContentResolver().unregisterContentObserver(
					getObserver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: with totalParts 3 and receivedParts 3 the result is 1; with receivedParts 2 it is
	 * -1.
	 */
	private int getReplyState() {
		if (totalParts == 0) {
			return 0;
		}
		if ((totalParts > 0) && (totalParts == receivedParts)) {
			return 1;
		}
		return -1;
	}

	private static void resetState() {
		number = "";
		totalParts = 0;
		receivedParts = 0;
		parts = null;
	}

	/**
	 * resolveRatio yields {part number, part count}. For {2,3} as the first part, a 3-slot array
	 * is made, the text without its fraction goes to slot 1, receivedParts becomes 1 and the
	 * joined slots are returned. Without a ratio, the body comes back unchanged and totalParts
	 * stays 0. Every matching message increments receivedParts, including one whose part number is
	 * out of range, which is printed and not stored.
	 */
	private String appendPart(Context context, String body) {
		int[] currentRatio = SmsUtils.resolveRatio(context, body);
		if (currentRatio != null) {
			if (totalParts == 0) {
				parts = new String[currentRatio[1]];
			}
			totalParts = currentRatio[1];
			if ((receivedParts < totalParts) && (parts != null)) {
				try {
					parts[(currentRatio[0] - 1)] = SmsUtils
							.removeFraction(body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			receivedParts += 1;
			body = SmsUtils.joinStrings(parts);
		}
		return body;
	}

	public static long getLastTime() {
		return lastTime;
	}

	@Override
	public void onCorrectState(int state) {
		controller.handleState(state);
	}
}
