package ellanix;

import android.os.IInterface;

/**
 * Binder callback passed with a SuperModeClient request; the service answers through it.
 */
public interface SuperModeCallback extends IInterface {
}
