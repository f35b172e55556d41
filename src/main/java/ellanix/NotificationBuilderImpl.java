/*
 * Builds a Notification by passing the context, icons, texts, intents, ticker, number and flags
 * from NotificationArgs to NotificationFactory.create; the callback argument is not consulted.
 */
package ellanix;

import android.app.Notification;

class NotificationBuilderImpl extends NotificationBuilder {
    @Override
    public Notification build(NotificationArgs nArgs, NotificationBuilderCallback callback) {
        Notification n = NotificationFactory.create(nArgs.context,
            nArgs.smallIcon, nArgs.title, nArgs.text, nArgs.largeIcon,
            nArgs.contentIntent, nArgs.ticker, nArgs.number,
            nArgs.deleteIntent, nArgs.flags);
        return n;
    }
}
