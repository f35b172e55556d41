package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoQueryWarnActivity;

/**
 * Dismiss listener that finishes the warning activity when dialog is dismissed.
 */
public class QueryWarnDismissListener implements DialogInterface.OnDismissListener {
    final BillInfoQueryWarnActivity activity;

    public QueryWarnDismissListener(BillInfoQueryWarnActivity billInfoQueryWarnActivity) {
        this.activity = billInfoQueryWarnActivity;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
