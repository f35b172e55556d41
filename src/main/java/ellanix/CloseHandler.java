/*
 * Handles the result messages DeleteRunnable posts for the close screen: 301 shows a send-failed
 * toast, and 302 refreshes the list and shows the empty view once no items remain.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardCloseActivity;

public class CloseHandler extends Handler {

    final FamilyGuardCloseActivity activity;

    public CloseHandler(FamilyGuardCloseActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 301:
                ToastUtil.show(activity, R.string.guard_dialog_send_failed, Toast.LENGTH_SHORT);
                break;
            case 302:
                FamilyGuardCloseActivity.getAdapter(activity).notifyDataSetChanged();
                // The empty view is only made visible here; this handler does not hide it again.
                if (FamilyGuardCloseActivity.getAdapter(activity).getItems().isEmpty()) {
                    FamilyGuardCloseActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
