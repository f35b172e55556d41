package ellanix;

import android.content.ContentResolver;
import android.content.Context;

/**
 * The account auto-sync switch.
 */
public class SyncAction extends Action {

    @Override
    protected boolean readState(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }

    @Override
    public void perform(Context context) {
        ContentResolver.setMasterSyncAutomatically(!readState(context));
        updateState(context);
    }
}
