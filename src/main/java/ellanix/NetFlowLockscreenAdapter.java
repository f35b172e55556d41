package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;

/**
 * Lists the dialog's items (the activity's item list): icon, app name and the data it used.
 */
public class NetFlowLockscreenAdapter extends BaseAdapter {
    private final Context context;
    private final NetFlowMonitorLockscreenActivity activity;

    public NetFlowLockscreenAdapter(Context context, NetFlowMonitorLockscreenActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return NetFlowMonitorLockscreenActivity.getItemList(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return NetFlowMonitorLockscreenActivity.getItemList(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.netflow_lockscreen_item, parent, false);
        }
        NetFlowLockscreenItem item = (NetFlowLockscreenItem) getItem(position);
        ((ImageView) view.findViewById(R.id.netflow_lockscreen_icon)).setImageDrawable(item.appInfo.getIcon());
        ((TextView) view.findViewById(R.id.netflow_lockscreen_label)).setText(item.appInfo.getLabel());
        ((TextView) view.findViewById(R.id.netflow_lockscreen_traffic)).setText(
                SizeFormatter.formatSize(item.getTotalBytes(), true));
        return view;
    }
}
