/*
 * Resets the float window when the home-screen broadcasts arrive. Entering home sends message 2
 * with true, clears the keep-shown, busy and alert flags, and restores the default ball icon.
 * Exiting home only sends message 3.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

public class HomeStateReceiver extends BroadcastReceiver {
	final QuickHeplerFloatWindow window;

	public HomeStateReceiver(QuickHeplerFloatWindow window) {
		this.window = window;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.daldato.optimizer.action.ENTER_HOME".equals(action)){
			// getHandler is used without a null check, so the window must have its handler before
			// this receiver can fire.
			QuickHeplerFloatWindow.getHandler(window).obtainMessage(2, Boolean.valueOf(true)).sendToTarget();
			QuickHeplerFloatWindow.setKeepShown(window, false);
			QuickHeplerFloatWindow.setBusy(window, false);
			QuickHeplerFloatWindow.setAlertMode(window, false);
			QuickHeplerFloatWindow.getIconView(window).setImageResource(R.drawable.float_ball_icon);
		}else if("com.daldato.optimizer.action.EXIT_HOME".equals(action)){
			QuickHeplerFloatWindow.getHandler(window).sendEmptyMessage(3);
		}
	}

}
