/*
 * Callback that forwards each correction state to the NetCorrectController singleton, looked up
 * from its stored context on every call. States reported through it are handled the same way as
 * those from CorrectStateListener.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.netflowmgr.netcorrect.receiver.NetCorrectTaskReceiver;

public class TaskReceiverStateListener implements CorrectStateCallback {
	final NetCorrectTaskReceiver receiver;
	final Context context;

	public TaskReceiverStateListener(NetCorrectTaskReceiver receiver,
			Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onCorrectState(int state) {
		NetCorrectController.getInstance(context).handleState(state);
	}
}
