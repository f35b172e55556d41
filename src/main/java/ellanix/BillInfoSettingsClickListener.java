package ellanix;

import android.view.View;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;

/**
 * Click listener that turns the floating window off.
 */
public class BillInfoSettingsClickListener implements View.OnClickListener {
    final BillInfoActivity activity;

    public BillInfoSettingsClickListener(BillInfoActivity billInfoActivity) {
        this.activity = billInfoActivity;
    }

    public void onClick(View view) {
        MobileDataManagerClient.getInstance(this.activity).setFloatingEnabled(false);
    }
}
