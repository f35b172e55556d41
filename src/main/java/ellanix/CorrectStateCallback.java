/*
 * Receives numeric correction state codes; each implementation here passes them on to
 * NetCorrectController.handleState.
 */
package ellanix;

public abstract interface CorrectStateCallback {
	public abstract void onCorrectState(int state);
}
