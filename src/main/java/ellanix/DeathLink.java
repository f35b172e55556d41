/*
 * Pairs a linked binder with the death recipient needed to unlink it later.
 */
package ellanix;

import android.os.IBinder;

class DeathLink {
    IBinder binder;
    IBinder.DeathRecipient recipient;
}
