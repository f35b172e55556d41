/*
 * Listener for a root request that passes the outcome to an optional BooleanCallback. When
 * showToast is set and root permission is missing, it shows the guide. It runs
 * OptimizerCoreVerifier whenever root permission is held after a success.
 */
package ellanix;

import android.content.Context;

final class RootCheckCallback implements RootRequestListener {
	
	final BooleanCallback callback;
	
	final boolean showToast;
	
	final Context context;

	
	RootCheckCallback(BooleanCallback callback, boolean showToast, Context context) {
		this.callback = callback;
		this.showToast = showToast;
		this.context = context;
	}

	@Override
	public void onSuccess(int code, RootService service) {
		if(this.callback != null) {
			this.callback.onResult(true);
		}

		if(this.showToast) {
			if(!RootUtils.hasRootPermission()) {
				SuperModeState.showGuide(this.context);
			}
		}

		// Checked apart from showToast, so verification also runs for silent requests such as the
		// retry after a binder death.
		if(RootUtils.hasRootPermission()) {
			OptimizerCoreVerifier.verify(this.context);
		}

	}

	@Override
	public void onFailed(int code) {
		if(this.callback != null) {
			this.callback.onResult(false);
		}

		if(this.showToast) {
			SuperModeState.showGuide(this.context);
		}

	}
}
