/*
 * Runs the client's startScan on its own thread, passing retry as the force argument.
 */
package ellanix;

class ServiceRetryThread extends Thread {

	final AntivirusManagerClient client;
	final boolean retry;

	ServiceRetryThread(AntivirusManagerClient client, boolean retry) {
		super();
		this.client = client;
		this.retry = retry;
	}

	@Override
	public void run() {
		this.client.startScan(retry);
	}
}
