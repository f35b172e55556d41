/*
 * Runnable that SmsContentObserver posts after inbox changes. When no multipart reply is being
 * assembled, it collects messages from the monitored number since CorrectSmsReceiver.lastTime. It
 * then sends them for correction with SMS type 2.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;

final class CorrectRetryTask implements Runnable {
	@Override
	public void run() {
		// A positive totalParts means CorrectSmsReceiver is still gathering parts of a reply, so
		// this path does nothing.
		if (CorrectSmsReceiver.totalParts <= 0) {
			Context context = AppContextHolder.getContext();
			ArrayList result = SmsUtils.querySmsList(context,
					CorrectSmsReceiver.getLastTime(),
					CorrectSmsReceiver.cardId);
			if (!result.isEmpty()) {
				ArrayList extras = new ArrayList();
				String message = SmsUtils.assembleSegments(result,
						CorrectSmsReceiver.number, false, extras);
				// Assembled text of five characters or fewer is ignored; extras holds the matched
				// messages, which NetCorrectRunnable later marks read.
				if ((message != null) && (message.length() > 5)) {
					RecommendAlarms.cancelReport(
							CorrectSmsReceiver.correctType,
							CorrectSmsReceiver.cardId);

					NetCorrectHelper2.sendCorrect(context, message,
							extras, 2,
							CorrectSmsReceiver.correctType,
							new CorrectStateListener(this, context),
							CorrectSmsReceiver.cardId);
				}
			}
		}
	}
}
