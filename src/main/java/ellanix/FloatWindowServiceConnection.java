/*
 * On connect, stores a Messenger for the bound service and sends two messages. Message 41 carries
 * the window's own messenger in replyTo so the service can answer. Message 44 carries two values
 * narrowed to int. On disconnect the stored messenger is set to null.
 */
package ellanix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

public class FloatWindowServiceConnection implements ServiceConnection {
    final QuickHeplerFloatWindow floatWindow;

    public FloatWindowServiceConnection(QuickHeplerFloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        QuickHeplerFloatWindow.setServiceMessenger(this.floatWindow, new Messenger(service));
        Message message = Message.obtain(null, 41);
        message.replyTo = QuickHeplerFloatWindow.getClientMessenger(this.floatWindow);
        // Each send has its own try, so a RemoteException on message 41 still lets message 44 be
        // sent.
        try {
            QuickHeplerFloatWindow.getServiceMessenger(this.floatWindow).send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        message = Message.obtain(null, 44);
        message.arg1 = (int) QuickHeplerFloatWindow.getServiceArg1(this.floatWindow);
        message.arg2 = (int) QuickHeplerFloatWindow.getServiceArg2(this.floatWindow);
        try {
            QuickHeplerFloatWindow.getServiceMessenger(this.floatWindow).send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        QuickHeplerFloatWindow.setServiceMessenger(this.floatWindow, null);
    }
}
