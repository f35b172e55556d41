package ellanix;

import android.content.Context;
import android.util.SparseArray;

import com.daldato.optimizer.engine.antispam.impl.PhoneCallStateListener;

/**
 * One call-state listener per SIM subscription (-1: the default one).
 */
public class PhoneCallStateManager {
    private static PhoneCallStateManager instance;

    private final Context context;
    private final SparseArray<PhoneCallStateListener> listeners = new SparseArray<PhoneCallStateListener>();

    private PhoneCallStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneCallStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneCallStateManager(context);
        }
        return instance;
    }

    public synchronized PhoneCallStateListener getListener(int subscription) {
        PhoneCallStateListener listener = listeners.get(subscription);
        if (listener == null) {
            listener = new PhoneCallStateListener(context, subscription);
            listeners.put(subscription, listener);
        }
        return listener;
    }
}
