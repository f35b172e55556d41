/*
 * Sends the correction SMS for the controller's current type and card, on its own thread. It
 * refuses to start while a correction is in progress (301), reports 101, then checks SMS access.
 * It then registers CorrectSmsReceiver, schedules the report and timeout alarms, and sends the
 * body from preferences to the number from preferences with a sent-status PendingIntent. An
 * exception while building or sending undoes the registration and alarms and reports 204.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;

class CorrectSmsTask implements Runnable {
	final NetCorrectController controller;

	CorrectSmsTask(NetCorrectController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// sending is true only after a 101 or 301 state, so a task started during a correction
		// reports 301 and returns.
		if (this.controller.sending) {
			this.controller.handleState(301);
		} else {
			this.controller.handleState(101);
			if (!NetFlowUtils.isAccessEnabled()) {
				// handleState(203) sets sending back to false, so a later attempt can proceed.
				this.controller.handleState(203);
			} else {
				// Counts the attempt under a key built as province_provider_brand for this card.
				StatsReporter.getInstance(this.controller.context)
						.reportValue("net_ac",
								AcPrefs.getProvince(this.controller.context,
										this.controller.cardId)
										+ "_"
										+ AcPrefs
												.getProvider(
														this.controller.context,
														this.controller.cardId)
										+ "_"
										+ AcPrefs.getBrand(
												this.controller.context,
												this.controller.cardId), 1);

				String number = String.valueOf(AcPrefs.getSmsNumber(
						this.controller.context, this.controller.correctType,
						this.controller.cardId));
				// Must come before scheduleReport, because register sets the lastTime read below;
				// if a receiver already exists, its earlier lastTime is reused.
				CorrectSmsReceiver.register(this.controller.correctType,
						this.controller.cardId);

				RecommendAlarms.scheduleReport(0L,
						CorrectSmsReceiver.getLastTime(),
						this.controller.correctType, this.controller.cardId);
				RecommendAlarms.scheduleTimeout(this.controller.correctType,
						this.controller.cardId);
				try {
					String body = SmsUtils.replaceDateTokens(AcPrefs
							.getSmsBody(this.controller.context,
									this.controller.correctType,
									this.controller.cardId));
					ArrayList parts = SmsManager.getDefault()
							.divideMessage(body);
					ArrayList sentIntent = new ArrayList(parts.size());
					// With FLAG_ONE_SHOT and request code 0 there is one sent-status broadcast,
					// which CorrectSmsReceiver handles as AC_SEND.
					PendingIntent intent = PendingIntent.getBroadcast(
							this.controller.context, 0, new Intent(
									"com.daldato.optimizer.action.AC_SEND"),
							PendingIntent.FLAG_ONE_SHOT);
					sentIntent.add(intent);
					// The body is split again by divideMessage for sending, while the sent-intent
					// list holds one PendingIntent.
					SmsFacade.sendSms(this.controller.cardId, number, null,
							body, SmsManager.getDefault().divideMessage(
									body), sentIntent, null);
					StatsReporter.getInstance(this.controller.context).reportEvent("net_correct",
							"ncsm0", 1);
					ReportJsonHelper.sendCodeReport(this.controller.context,
							body, this.controller.correctType,
							this.controller.cardId);
				} catch (Exception ex) {
					StatsReporter.getInstance(this.controller.context).reportEvent("net_correct",
							"ncsm1", 1);
					// Undoes the setup in order: receiver, report alarm, timeout alarm, then state
					// 204, which clears sending.
					CorrectSmsReceiver.unregister();
					RecommendAlarms.cancelReport(this.controller.correctType,
							this.controller.cardId);
					RecommendAlarms.cancelTimeout(this.controller.correctType,
							this.controller.cardId);
					this.controller.handleState(204);
				}
			}
		}
	}
}
