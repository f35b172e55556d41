package ellanix;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;

/**
 * Handler for BillInfoActivity messages.
 */
public class BillInfoHandler extends Handler {
    final BillInfoActivity activity;

    public BillInfoHandler(BillInfoActivity billInfoActivity) {
        this.activity = billInfoActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                BillInfoActivity.updateHeader(this.activity);
                BillInfoActivity.updateHeaderState(this.activity);
                break;
            case 2:
                BillInfoActivity.updateLayout(this.activity);
                break;
            case 3:
                this.activity.onQueryEnd();
                break;
        }
        super.handleMessage(message);
    }
}
