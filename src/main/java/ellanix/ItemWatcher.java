package ellanix;

import android.content.Context;

/**
 * Watches the installed apps for a page: each app added, removed or replaced (AppInfoManager's
 * events) reaches onAppChanged as an AppItem2, stays in pending, and is followed by
 * onWatchFinished.
 */
abstract class ItemWatcher implements ItemListener {
    final Context context;
    /** The page's item count that a change must find exceeded before the page reloads. */
    int minCount;
    /** The last change, until onWatchFinished has taken it. */
    AppItem2 pending;

    ItemWatcher(Context context) {
        this.context = context;
        AppInfoManager.getInstance(context).addListener(this);
    }

    public abstract void onAppChanged(AppItem2 app);

    public abstract void onWatchFinished();

    @Override
    public void onAppEvent(AppEvent event) {
        if (!(event instanceof AppChangeEvent)) {
            return;
        }
        AppChangeEvent change = (AppChangeEvent) event;
        AppItem2 item = new AppItem2();
        item.entry = new AppItem2.Entry(change.packageName, String.valueOf(change.uid));
        pending = item;
        onAppChanged(item);
        onWatchFinished();
    }
}
