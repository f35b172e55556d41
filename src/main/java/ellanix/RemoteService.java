package ellanix;

import android.os.IInterface;

/**
 * The app's main service as seen by a client process.
 */
interface RemoteService extends IInterface {
}
