/*
 * Background step that turns a reply text into a stored correction and a final state. It checks
 * the network and whether the text carries usage data, then asks RecommendAlarms.requestInfo for a
 * CarrierPlanInfo. It either stores that info via NetCorrectHelper2.runCorrect or broadcasts an
 * AC_REPORT. It schedules a resend when the card is enabled and has a province set, and finally
 * passes one state to the listener.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

final class NetCorrectRunnable implements Runnable {
	final Context context;
	final int cardId;
	final String message;
	final int correctType;
	final ArrayList extras;
	final int smsType;
	final CorrectStateCallback listener;

	NetCorrectRunnable(Context context, int cardId, String message,
			int correctType, ArrayList extras, int smsType,
			CorrectStateCallback listener) {
		this.context = context;
		this.cardId = cardId;
		this.message = message;
		this.correctType = correctType;
		this.extras = extras;
		this.smsType = smsType;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 205 remains when requestInfo returns null, or when the info cannot be applied and is not
		// an error message.
		int status = 205;
		if (!NetworkUtils.isNetworkAvailable(this.context)) {
			AppContextHolder.showToast(R.string.nf_apply_click_listener_0881, Toast.LENGTH_SHORT);
			status = 202;
		} else if ((!AcPrefs.isButClicked(this.context, cardId))
				&& (!SmsTextParser.hasUsageInfo(this.context,
						this.message))) {
			// 302 makes NetCorrectController restart the correction; it is chosen only when the
			// button was not clicked and the text has no usage data.
			status = 302;
		} else {
			CarrierPlanInfo correctedInfo = RecommendAlarms.requestInfo(
					this.context, SmsUtils.buildInfo(this.context,
							this.message, this.correctType, cardId));
			if (correctedInfo != null) {
				if (NetCorrectHelper2.canCorrect(correctedInfo)) {
					// extras is null for replies from CorrectSmsReceiver and holds the matched
					// messages when sent from CorrectRetryTask.
					if (this.extras != null) {
						SmsUtils.markSmsRead(this.context, this.extras, cardId);
					}
					// runCorrect returns 102 or 104, depending on the stored totals and month.
					status = NetCorrectHelper2.runCorrect(this.context,
							correctedInfo, this.correctType, cardId);
					AcPrefs.setStartAcTask(this.context,
							this.correctType, true, cardId);
					AcPrefs.setShopOrderCreateStamp(this.context,
							System.currentTimeMillis(), this.correctType, cardId);
					AcPrefs.setEnabled(this.context, true, cardId);
				} else {
					Intent report = new Intent(
							"com.daldato.optimizer.action.AC_REPORT");
					report.putExtra("extra.message", this.message);
					report.putExtra("extra.sms_type", this.smsType);
					report.putExtra("extra_correct_type",
							this.correctType);
					report.putExtra("extra_sim_id", cardId);
					BroadcastHelper.sendInternalBroadcast(
							this.context, report);
					// Text recognized as an error reply gives 207; otherwise the card is disabled
					// if it was enabled and has no SMS body.
					if (!SmsTextParser.isErrorMessage(correctedInfo.sms)) {
						if ((!AcPrefs.hasSmsBody(this.context, this.correctType, cardId))
								&& (AcPrefs
										.isEnabled(this.context, cardId))) {
							AcPrefs.setEnabled(this.context, false, cardId);
						}
					} else {
						status = 207;
					}
				}

				ReportJsonHelper.sendSmsReport(this.context,
						correctedInfo, this.smsType);
			}
		}
		// Runs for every outcome, including no network.
		if ((AcPrefs.isEnabled(this.context, cardId))
				&& (AcPrefs.isProvinceSet(this.context, cardId))) {
			RecommendAlarms.scheduleResend(this.correctType, cardId);
		}
		// With a null listener, no state is reported.
		if (this.listener != null)
			this.listener.onCorrectState(status);
	}

}
