/*
 * Sends the activity's SMS content to the stored number when run, reading the content at run time,
 * through a new GuardSmsSender on the application context.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfEditActivity;

public class GuardSelfSmsRunnable implements Runnable {
	final GuardSelfEditActivity activity;

	final String number;

	public GuardSelfSmsRunnable(GuardSelfEditActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void run() {
		GuardSmsSender sms = new GuardSmsSender(
				activity.getApplicationContext());
		sms.sendSms(number, GuardSelfEditActivity.getSmsContent(activity));
	}

}
