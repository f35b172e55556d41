/*
 * Runnable that sets its LaunchState's ready flag when run.
 */
package ellanix;

class ReadyFlagSetter implements Runnable {
	final LaunchState owner;

	ReadyFlagSetter(LaunchState launchState) {
		owner = launchState;
	}

	@Override
	public void run() {
		owner.ready = true;
	}
}
