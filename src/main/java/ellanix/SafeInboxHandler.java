/*
 * Handler that, for each message whose obj is a Uri, tells the provider's content resolver that
 * the data at that Uri changed.
 */
package ellanix;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.mms.database.SafeInboxProvider;

/**
 * 收到消息时通知消息中Uri对应的数据已变化
 */
public class SafeInboxHandler extends Handler {
    final SafeInboxProvider provider;

    public SafeInboxHandler(SafeInboxProvider instance) {
        provider = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        Uri uri = null;
        // A message with a null or non-Uri obj is ignored, and no notification is sent.
        if (obj instanceof Uri) {
            uri = (Uri) obj;
        }
        if (uri != null){
            // A null observer means no observer is left out of the notification.
            provider.getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
