/*
 * Feeds the floating window's expandable list with one fixed group whose children are the
 * activity's app traffic items, read from the activity on every call. Each child row keeps its
 * looked-up views in a NetFlowChildHolder stored in the view's tag. The row shows either an app
 * icon or the removed-apps title, plus total bytes used and current speed. Positions index
 * straight into that list, so child ids are positions and are not stable across reorderings.
 */
package ellanix;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowFloatMainActivity;

public class NetFlowAppListAdapter extends BaseExpandableListAdapter
{

    final NetFLowFloatMainActivity activity;


    @Override
    public int getGroupCount() {
        // Exactly one group; every group and child method here ignores its group position
        // argument.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return NetFLowFloatMainActivity.getAppItems(activity).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return NetFLowFloatMainActivity.getAppItems(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return NetFLowFloatMainActivity.getAppItems(activity).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 1L;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and move with the items, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                                       ViewGroup parent) {
        // The group header has no data to bind, so a recycled view is returned as is.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.dxo_netflow_float_main_groupitem, null);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                                       ViewGroup parent) {
        NetFlowChildHolder ChildHolder;
        // First use of this row view: inflate it, look up its four child views once and store them
        // in the tag so later rebinds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.dxo_netflow_float_main_childitem, null);
            ChildHolder = new NetFlowChildHolder(this);

            ChildHolder.titleView = (TextView) view.findViewById(R.id.flow_appitem_title);
            ChildHolder.iconView = (ImageView) view.findViewById(R.id.flow_appitem_icon);
            ChildHolder.sizeView = (TextView) view.findViewById(R.id.flow_appitem_size);
            ChildHolder.trafficView = (TextView) view.findViewById(R.id.flow_appitem_flow);

            view.setTag(ChildHolder);
        } else {
            ChildHolder = (NetFlowChildHolder) view.getTag();
        }

        AppTrafficItem appTrafficItem = NetFLowFloatMainActivity.getAppItems(activity).get(childPosition);
        // Title and icon are both hidden first because a recycled view may still show another
        // row's choice; exactly one branch below turns one of them back on.
        ChildHolder.titleView.setVisibility(View.GONE);
        ChildHolder.iconView.setVisibility(View.GONE);

        // A row with no package name gets the default icon without any lookup.
        if (TextUtils.isEmpty(appTrafficItem.packageName))
        {
            ChildHolder.iconView.setVisibility(View.VISIBLE);
            ChildHolder.iconView.setImageResource(R.drawable.netflow_app_default_icon);
        }
        else
        {
            // A row whose package name equals the localized removed-apps string shows the title
            // view instead of an icon; its text is not set here.
            if (appTrafficItem.packageName.equals(activity.getString(R.string.netflow_removed_apps)))
            {
                ChildHolder.titleView.setVisibility(View.VISIBLE);
            }
            else
            {
                ChildHolder.iconView.setVisibility(View.VISIBLE);

                // The converted name is what the app manager is queried with; a
                // NameNotFoundException falls back to the default icon.
                String pkgName = DayTimeUtils.toPackageName(appTrafficItem.packageName);
                try
                {
                    ChildHolder.iconView.setImageDrawable(NetFLowFloatMainActivity.getAppManager(activity).loadAppInfo(pkgName).getIcon());
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    ChildHolder.iconView.setImageResource(R.drawable.netflow_app_default_icon);
                }
            }
        }

        // The size column shows the total of received plus sent bytes.
        ChildHolder.sizeView.setText(SizeFormatter2.formatSize(appTrafficItem.totalData.bytesReceived + appTrafficItem.totalData.bytesSent, false));

        long traffic = appTrafficItem.revSpeed + appTrafficItem.sndSpeed;
        // A combined speed of zero or less shows the placeholder instead of a formatted rate.
        if(traffic > 0){
            ChildHolder.trafficView.setText(SizeFormatter2.formatSpeed(traffic));
        } else {
            ChildHolder.trafficView.setText("--");
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as not selectable.
        return false;
    }

    public NetFlowAppListAdapter(NetFLowFloatMainActivity floatActivity, NetFlowItemChangeCallback listener) {
        this(floatActivity);
    }

    private NetFlowAppListAdapter(NetFLowFloatMainActivity floatActivity) {
        super();
        activity = floatActivity;
    }
}
