/*
 * Debounces SMS provider changes. Each change cancels the pending CorrectSmsReceiver.refreshTask
 * and posts it again 200 ms later, so a burst of changes leads to a single run after the last one.
 */
package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

final class SmsContentObserver extends ContentObserver {
	final Handler handler;

	SmsContentObserver(Handler looper, Handler handler) {
		super(looper);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		handler.removeCallbacks(CorrectSmsReceiver.refreshTask);
		handler.postDelayed(CorrectSmsReceiver.refreshTask, 200L);
	}
}
