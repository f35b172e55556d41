/*
 * Posted by InstallRequestTask after a normal install starts; shows the install_follow_installer
 * message as a long toast, using that task's context.
 */
package ellanix;

import android.widget.Toast;

class ToastRunnable2 implements Runnable {
	final InstallRequestTask task;

	
	ToastRunnable2(InstallRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.showToast(this.task.context, R.string.install_follow_installer, Toast.LENGTH_LONG);
	}
}
