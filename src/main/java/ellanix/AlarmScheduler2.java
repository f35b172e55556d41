/*
 * Runs tasks for a NetflowMonitor on a HandlerThread that the constructor starts. Posted and
 * delayed work therefore executes off the main thread, in the order it becomes due.
 */
package ellanix;

import android.os.Handler;
import android.os.HandlerThread;

class AlarmScheduler2 {
	final NetflowMonitor owner;

	private final HandlerThread thread;
	private final Handler handler;

	public AlarmScheduler2(final NetflowMonitor owner) {
		this.owner = owner;

		thread = new HandlerThread("SpiteAlarmSamplerAsyncHandler");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void schedule(Runnable task, long millisInFuture) {
		handler.postDelayed(task, millisInFuture);
	}

	public void post(Runnable task) {
		handler.post(task);
	}
}
