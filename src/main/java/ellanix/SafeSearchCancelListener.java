/*
 * When the dialog is cancelled, clears the activity's list adapter and dialog references. The
 * casts give each null argument the parameter type of its setter.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchCancelListener implements DialogInterface.OnCancelListener {
    final SafeSearchActivity activity;

    public SafeSearchCancelListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SafeSearchActivity.setListAdapter(activity, (SafeSearchListAdapter) null);
        SafeSearchActivity.setDialog(activity, (AlertDialogBuilder) null);
    }
}
