/*
 * Result listener that forwards only the size of a delivered list to the misc manager activity's
 * handler, as message 1001, and reports its type as 1.
 */
package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

import java.util.List;

public class MiscManagerListener extends ListResultListener {
    final MiscManagerActivity activity;

    public MiscManagerListener(MiscManagerActivity miscManagerActivity) {
        this.activity = miscManagerActivity;
    }

    @Override // ellanix.ListResultListener
    public void onResult(List list) {
        // The list size travels as arg1 and arg2 is 0. For example, a list of 4 items sends what
        // 1001 with arg1 4.
        MiscManagerActivity.getHandler(activity).obtainMessage(1001, list.size(), 0).sendToTarget();
    }

    @Override // ellanix.ListResultListener, ellanix.ResultListener
    public int getType() {
        return 1;
    }
}
