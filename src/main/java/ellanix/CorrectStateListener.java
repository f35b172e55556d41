/*
 * Callback that CorrectRetryTask hands to NetCorrectHelper2.sendCorrect; it forwards each state to
 * the NetCorrectController singleton obtained from its stored context.
 */
package ellanix;

import android.content.Context;

class CorrectStateListener implements CorrectStateCallback {
	final CorrectRetryTask retryTask;
	final Context context;

	CorrectStateListener(CorrectRetryTask retryTask, Context context) {
		this.retryTask = retryTask;
		this.context = context;
	}

	@Override
	public void onCorrectState(int status) {
		NetCorrectController.getInstance(context).handleState(status);
	}
}
