package ellanix;

import android.content.Context;

/**
 * In-process state of payment protection: whether the pay-scene detection is on.
 */
public class PayStateManager {

    private static PayStateManager instance;

    private volatile boolean payScene;

    public static synchronized PayStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayStateManager();
        }
        return instance;
    }

    public void setPayScene(boolean on) {
        payScene = on;
    }
}
