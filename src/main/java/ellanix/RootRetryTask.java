/*
 * Runnable that requests root again with the application context, no callback and no guide; it
 * runs after the root service's binder dies.
 */
package ellanix;

class RootRetryTask implements Runnable {
	final BinderDeathRecipient3 recipient;

	
	RootRetryTask(BinderDeathRecipient3 recipient) {
		this.recipient = recipient;
	}

	@Override
	public void run() {
		RootUtils.requestRootWithCallback(AppContextHolder.getContext(), null, false);
	}
}
