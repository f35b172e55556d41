/*
 * Background thread that asks the config update manager to check the "ac_dat" entry, the name
 * AutoCorrectDataConfig registers, so the check runs off the caller's thread.
 */
package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.netflowmgr.netcorrect.receiver.NetCorrectTaskReceiver;

public class CacheRefreshThread extends Thread {
	final NetCorrectTaskReceiver receiver;
	final Context context;

	public CacheRefreshThread(NetCorrectTaskReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		ConfigUpdateManager.getInstance(context).checkUpdate("ac_dat");
	}
}
