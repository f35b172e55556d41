package ellanix;

import android.os.Binder;

/**
 * The binder MainProcessService hands to the clients that bind it.
 */
public abstract class MainProcessServiceBinder extends Binder {
}
