/*
 * Process-wide singleton that caches one availability probe result and holds a ready flag, set
 * directly or by a delayed ReadyFlagSetter.
 */
package ellanix;

import android.content.Context;

public final class LaunchState {
	private boolean checked = false;
	private boolean available = false;
	private static LaunchState instance = new LaunchState();
	boolean ready = false;

	public static LaunchState getInstance() {
		return instance;
	}

	public void reset(Context context) {
		checked = false;
		ConfirmDialogHelper.clear(context);
	}

	public boolean checkAvailable() {
		// Probes only once; reset clears checked so the next call probes again.
		if (!checked) {
			available = AvailabilityProbe.probe(false) != null;
			checked = true;
		}
		return available;
	}

	public boolean isReady() {
		return ready;
	}

	public void markReady() {
		ready = true;
	}

	public void scheduleReady() {
		if (!ready)
			AppContextHolder.postDelayed(new ReadyFlagSetter(this), 30000L);
	}
}
