/*
 * Reacts to the helper activity's visibility broadcast by updating the float window's keep-shown
 * flag and messaging its handler. A showing activity sets keep-shown and sends message 3. A hidden
 * one sends message 2 with true and clears keep-shown, except when isOnlyHome is true.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

/*
 * 功能 :快捷助手显示广播
 */
public class QuickHelperVisibilityReceiver extends BroadcastReceiver {
	final QuickHeplerFloatWindow window;

	public QuickHelperVisibilityReceiver(QuickHeplerFloatWindow window) {

		this.window = window;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.daldato.optimizer.action.UPDATE_QUICK_HELPER_WINDOW_VISIBILITY".equals(intent.getAction())) {
			// A missing extra counts as not showing; without a handler, only the keep-shown flag
			// can change.
			boolean activityShowing = IntentExtrasReader.getBooleanExtra(intent, "extra.quick_helper_activity_showing", false);
			if (activityShowing) {
				QuickHeplerFloatWindow.setKeepShown(this.window, true);
			}
			if ((!activityShowing) && (QuickHeplerFloatWindow.getHandler(this.window) != null)) {
				if (!QuickHeplerFloatWindow.isOnlyHome(this.window)) {
					QuickHeplerFloatWindow.getHandler(this.window).obtainMessage(2, Boolean.valueOf(true)).sendToTarget();
					QuickHeplerFloatWindow.setKeepShown(this.window, false);
				}
			} else if ((activityShowing) && (QuickHeplerFloatWindow.getHandler(this.window) != null))
				QuickHeplerFloatWindow.getHandler(this.window).sendEmptyMessage(3);
		}
	}
}
