/*
 * Sends a text message through the platform SmsManager as a multipart message, attaching sent and
 * delivered broadcasts that carry the recipient number. The two receiver fields hand those results
 * to listener, and a null listener means no callbacks.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GuardSmsSender {
	private final static String SMS_SENT_ACTION = "SENT_SMS_ACTION";
	private final static String SMS_DELIVERED_ACTION = "DELIVERED_SMS_ACTION";
	private final static String EXTRA_NUMBER = "number";
	private Context context;
	private BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
	private BroadcastReceiver deliveredReceiver = new SmsDeliveredReceiver(this);

	/**
	 * Read directly by SmsSentReceiver and SmsDeliveredReceiver; may be null.
	 */
	GuardSmsCallback listener;

	public GuardSmsSender(Context context) {
		this.context = context;
	}

	/**
	 * 发送短信
	 * 
	 * @param number 接收短信的号码
	 * @param content 短信内容
	 */
	public void sendSms(String number, String content) {
		try {
			// An empty number or content returns silently, with no callback.
			if (TextUtils.isEmpty(number) || TextUtils.isEmpty(content)) {
				return;
			}

			doSendSms(number, content);
		} catch (Exception e) {
			// 发送失败
			if (listener != null) { // 有接收器参数时，发送失败
				// Exceptions from doSendSms end here and are reported as a failed send.
				listener.onSendFailed(number);
			}
		}
	}

	private void doSendSms(String number, String content) {
		/** sent intent **/
		Intent intent = new Intent(SMS_SENT_ACTION);
		intent.putExtra(EXTRA_NUMBER, number);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per action across sends
		// and replaces its number extra with the latest one.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		ArrayList<PendingIntent> sentPIList = new ArrayList<PendingIntent>();
		sentPIList.add(sentPI);

		/** delivered intent **/
		Intent deliveredIntent = new Intent(SMS_DELIVERED_ACTION);
		deliveredIntent.putExtra(EXTRA_NUMBER, number);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
				deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		ArrayList<PendingIntent> deliverPIList = new ArrayList<PendingIntent>();
		deliverPIList.add(deliverPI);

		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> messages = smsManager.divideMessage(content);
		smsManager.sendMultipartTextMessage(number, null, messages, sentPIList,
				deliverPIList);

	}
}
