/*
 * Main-looper handler that turns WifiCheckManager's message codes into notifier calls. Codes 1 to
 * 3 show an alarm with different second arguments, and code 4 cancels it.
 */
package ellanix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WifiCheckHandler extends Handler {

    final WifiCheckManager outer;

    WifiCheckHandler(WifiCheckManager outerManager, Looper looper) {
        super(looper);
        this.outer = outerManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other code is ignored.
        switch (msg.what) {
            case 1:
                outer.notifier.showAlarm(1, 7, false);
                break;
            case 2:
                outer.notifier.showAlarm(1, 8, false);
                break;

            case 3:
                outer.notifier.showAlarm(1, 3, false);
                break;

            case 4:
                outer.notifier.cancelAlarm();
                break;
        }

    }

}
