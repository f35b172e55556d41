/*
 * Relays the call-end watcher's close event into a full dismiss (style 2).
 */
package ellanix;

class CloseCallback implements CloseListener {
	final QueryLocationFloatingManager mOwner;

	CloseCallback(QueryLocationFloatingManager owner) {
		mOwner = owner;
	}

	@Override
	public void onClose() {
		mOwner.dismiss(2);
	}
}
