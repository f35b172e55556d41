/*
 * Forwards both ActionCallback3 calls to the static ActionHandler.handle overloads, passing the
 * phase through.
 */
package ellanix;

class DelegatingActionCallback implements ActionCallback3 {

	@Override
	public void perform() {
		ActionHandler.handle();
	}

	@Override
	public void perform(int phase) {
		ActionHandler.handle(phase);
	}
}
