/*
 * Content observer for the prevent-wake URI: any change, including one the app made itself, makes
 * the manager reload its in-memory records from the database, on the handler given.
 */
package ellanix;

import android.database.ContentObserver;
import android.os.Handler;

class PreventWakeObserver extends ContentObserver {
    final PreventWakeManager manager;

    public PreventWakeObserver(PreventWakeManager preventWakeManager, Handler handler) {
        super(handler);
        this.manager = preventWakeManager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.manager.reloadRecords();
    }
}
