package ellanix;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoSetActivity;

/**
 * Finish listener that finishes the set activity.
 */
public class BillInfoSetFinishListener implements ActionCallback {
    final BillInfoSetActivity activity;

    public BillInfoSetFinishListener(BillInfoSetActivity billInfoSetActivity) {
        this.activity = billInfoSetActivity;
    }

    @Override
    public void onFinish() {
        this.activity.finish();
    }
}
