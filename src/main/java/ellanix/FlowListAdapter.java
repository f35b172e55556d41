package ellanix;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldato.optimizer.R;

import java.util.List;

/**
 * Days of the data saver (groups: DayTrafficItem, newest first) with each day's rows (children:
 * a list of DayTrafficItem per group) showing the traffic before and after saving.
 */
public class FlowListAdapter extends BaseExpandableListAdapter {
    final Context context;
    final List groups;
    final List children;

    public FlowListAdapter(Context context, List groups, List children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children == null ? 0 : ((List) children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.saveflow_list_group, parent,
                    false);
        }
        DayTrafficItem item = (DayTrafficItem) getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.saveflow_group_date)).setText(DateFormat
                .getDateFormat(context).format(item.date));
        ((TextView) convertView.findViewById(R.id.saveflow_group_used)).setText(context.getString(
                R.string.saveflow_day_used, SizeFormatter3.formatSize(item.totalUsed)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.saveflow_list_child, parent,
                    false);
        }
        DayTrafficItem item = (DayTrafficItem) getChild(groupPosition, childPosition);
        ((TextView) convertView).setText(context.getString(R.string.saveflow_day_detail,
                SizeFormatter3.formatSize(item.saveTrafficBefore),
                SizeFormatter3.formatSize(item.saveTrafficAfter)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
