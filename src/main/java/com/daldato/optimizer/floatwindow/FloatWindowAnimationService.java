package com.daldato.optimizer.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Follows a drag of the float window while the window itself is hidden, over Messengers: 41
 * registers the window's messenger (replyTo), 44 gives the drag start, 43 each touch event, 42
 * unregisters. On 45 (drag over) it tells the window where to dock: message 7 with the last touch
 * (arg1 9: unbind), or message 6 (arg1 1001: back to the saved place) when no touch came.
 */
public class FloatWindowAnimationService extends Service {
    private Messenger client;
    private MotionEvent lastEvent;
    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 41:
                    client = msg.replyTo;
                    break;
                case 42:
                    client = null;
                    break;
                case 43:
                    if (msg.obj instanceof MotionEvent) {
                        lastEvent = MotionEvent.obtain((MotionEvent) msg.obj);
                    }
                    break;
                case 44:
                    lastEvent = null;
                    break;
                case 45:
                    Message reply;
                    if (lastEvent != null) {
                        reply = Message.obtain(null, 7, 9, 0, lastEvent);
                    } else {
                        reply = Message.obtain(null, 6, 1001, 0);
                    }
                    lastEvent = null;
                    if (client != null) {
                        try {
                            client.send(reply);
                        } catch (RemoteException e) {
                            client = null;
                        }
                    }
                    break;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
