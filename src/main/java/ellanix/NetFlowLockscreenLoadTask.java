package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;

import java.util.List;

/**
 * Collects the dialog's items in the background, then shows them and how many apps used data, and
 * starts listening for app changes.
 */
public class NetFlowLockscreenLoadTask extends AsyncTask<Void, Void, List> {
    final NetFlowMonitorLockscreenActivity activity;

    public NetFlowLockscreenLoadTask(NetFlowMonitorLockscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        return NetFlowMonitorLockscreenActivity.collectItemsOf(activity);
    }

    @Override
    protected void onPostExecute(List items) {
        NetFlowMonitorLockscreenActivity.setItemList(activity, items);
        NetFlowMonitorLockscreenActivity.setLastRefreshTime(activity, System.currentTimeMillis());
        NetFlowMonitorLockscreenActivity.getHeaderText(activity).setText(
                activity.getString(R.string.netflow_lockscreen_header, items.size()));
        NetFlowMonitorLockscreenActivity.getAdapter(activity).notifyDataSetChanged();
        AppInfoManager.getInstance(activity).addListener(NetFlowMonitorLockscreenActivity.getEventListener(activity));
    }
}
