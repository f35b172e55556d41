package ellanix;

import android.content.Intent;

/**
 * Takes the intents a ForwardingReceiver receives.
 */
interface ReceiverOwner {
    void handleIntent(Intent intent);
}
