/*
 * Click handler for the net-correct apply action. It records the command in BillQueryStore, then
 * checks the network. With a network it sets the shared result flag and clears the net-correct
 * flag for the request and sub index; without one it shows a toast. It can also finish the hosting
 * activity.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ApplyClickListener implements View.OnClickListener {
    final Activity activity;
    final int cmdType;
    final int cmdSubType;
    final int cmdIndex;
    /**
     * One-element array shared with the dialog's dismiss listener; setting element 0 to true here
     * is what that listener later reports.
     */
    final boolean[] resultHolder;
    final int requestIndex;
    final int subIndex;
    final boolean finishAfterClick;

    ApplyClickListener(Activity activity, int cmdType, int cmdSubType, int cmdIndex, boolean[] resultHolder, int requestIndex, int subIndex, boolean finishAfterClick) {
        this.activity = activity;
        this.cmdType = cmdType;
        this.cmdSubType = cmdSubType;
        this.cmdIndex = cmdIndex;
        this.resultHolder = resultHolder;
        this.requestIndex = requestIndex;
        this.subIndex = subIndex;
        this.finishAfterClick = finishAfterClick;
    }

    @Override
    public void onClick(View v) {
        Context pc = activity.getApplicationContext();
        // Recording happens before the network check, so it is stored even when the apply fails.
        BillQueryStore.record(pc, cmdType, cmdSubType, cmdIndex);
        boolean isReady = NetworkUtils2.isNetworkAvailable(activity);
        if (isReady) {
            resultHolder[0] = true;
            NetCorrectHelper.setNetCorrectFlag(activity, false, requestIndex, subIndex);
        } else {
            ToastUtil.show(activity, R.string.nf_apply_click_listener_0881, Toast.LENGTH_SHORT);
        }
        // Finishing happens whether or not the network was available.
        if (finishAfterClick) {
            activity.finish();
        }
    }
}
