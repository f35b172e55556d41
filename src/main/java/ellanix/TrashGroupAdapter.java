/*
 * Shows uncleaned APK trash items in an expandable list, split by flag into up to three
 * name-sorted groups. rebuildGroups derives the group lists from the shared items list and runs on
 * construction and on every notifyDataSetChanged, so changes to the items or their cleaned state
 * appear after a notify. Icons load lazily: loadIcon tags the view and queues an IconLoadTask,
 * which posts the result back through handler; loading is held off while the list scrolls and
 * resumes once it stops.
 */
package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.engine.trash.ApkFileItem;

import java.util.ArrayList;
import java.util.Collections;

public class TrashGroupAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener {

    /**
     * When true, row action views are enabled and wired to the click listener with the row's
     * SelectableItem as tag.
     */
    private boolean editMode = false;

    /**
     * The caller's list, held by reference and sorted in place on every rebuild; the uncleaned
     * count and size read it directly.
     */
    private ArrayList<SelectableItem> items;
    private LayoutInflater inflater;
    Context context;

    private View.OnClickListener itemClickListener;
    private TaskExecutor iconExecutor;
    /**
     * Bound to the looper of the thread that builds the adapter; loaded icons are applied there.
     */
    Handler handler;
    /**
     * Parallel to groupChildren: index i holds the title of group i, and only non-empty groups are
     * added.
     */
    private ArrayList<String> groupTitles;
    private ArrayList<ArrayList<SelectableItem>> groupChildren;
    private ArrayList<SelectableItem> installedGroup;
    private ArrayList<SelectableItem> problemGroup;
    private ArrayList<SelectableItem> otherGroup;
    /**
     * Set during touch scroll or fling, when loadIcon skips background loads.
     */
    private boolean scrolling;
    /**
     * Label colours read by ItemViewHolder3.showFlagLabel.
     */
    int groupColorA;
    int groupColorB;
    int groupColorC;

    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    public TrashGroupAdapter(Context context, LayoutInflater inflater, ArrayList<SelectableItem> items,
            View.OnClickListener itemClickListener) {
        this.items = items;
        this.inflater = inflater;
        this.context = context;
        this.itemClickListener = itemClickListener;
        iconExecutor = TaskExecutor.getInstance();
        handler = new Handler();
        groupTitles = new ArrayList<String>();
        groupChildren = new ArrayList<ArrayList<SelectableItem>>();
        installedGroup = new ArrayList<SelectableItem>();
        problemGroup = new ArrayList<SelectableItem>();
        otherGroup = new ArrayList<SelectableItem>();
        groupColorA = this.context.getResources().getColor(R.color.nf_net_flow_card_view_002f);
        groupColorB = this.context.getResources().getColor(R.color.nf_net_flow_shop_order_detail_activity_0043);
        groupColorC = this.context.getResources().getColor(R.color.clean_overlay_bg_end);

        // Built now so group counts are valid before the list first asks for them.
        rebuildGroups();
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupChildren.get(groupPosition).size();
    }

    public String getGroupTitle(int position) {
        return groupTitles.get(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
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
        // Ids are positions, which shift when groups are rebuilt, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // A recycled view is reused only if its tag holds the title TextView that createGroupView
        // stores.
        if (convertView == null || !(convertView.getTag() instanceof TextView)) {
            convertView = createGroupView();
        }
        ((TextView) convertView.getTag()).setText(groupTitles.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        ItemViewHolder3 holder;

        if (convertView == null) {
            holder = new ItemViewHolder3(this);
            convertView = inflater.inflate(R.layout.trash_apk_item, parent, false);

            holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.item_size);
            holder.versionView = (TextView) convertView.findViewById(R.id.item_version);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_item);
            holder.actionView = convertView.findViewById(R.id.action_view);

            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder3) convertView.getTag();
        }

        final SelectableItem selectable = groupChildren.get(groupPosition).get(childPosition);

        holder.nameView.setText(selectable.item.appName);

        holder.actionView.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(selectable.selected);
        // The action view is always shown but responds only in edit mode.
        holder.actionView.setEnabled(editMode);

        // only show label for special apps
        holder.labelView.setVisibility(View.VISIBLE);

        // Flag 1 wins: these rows get the fixed broken icon and no background load.
        if (selectable.item.hasFlag(1)) {
            // Clearing the tag makes any earlier load for this recycled view fail IconApplyTask's
            // check, so it cannot replace the broken icon.
            holder.iconView.setTag(null);
            holder.iconView.setImageResource(R.drawable.trash_apk_broken_icon);
            holder.showFlagLabel(1);
        } else {
            loadIcon(holder.iconView, selectable.item);

            // Label priority is 2, then 8, then 16 without 32; for example flags 8 and 16 show the
            // newer label, and flags 16 and 32 show none.
            if (selectable.item.hasFlag(2)) {
                holder.showFlagLabel(2);
            } else if (selectable.item.hasFlag(8)) {
                holder.showFlagLabel(8);
            } else if (selectable.item.hasFlag(16)
                    && !selectable.item.hasFlag(32)) {
                holder.showFlagLabel(16);
            } else {
                holder.labelView.setVisibility(View.GONE);
            }
        }

        holder.sizeView.setText(context.getString(R.string.trash_apk_size,
                SizeFormatter3.formatSize(selectable.item.size)));
        // Null or empty version names clear the text so a recycled row shows no stale version.
        if (selectable.item.versionName != null && selectable.item.versionName.length() > 0) {
            holder.versionView.setText(context.getString(R.string.download_desc_app,
                    selectable.item.versionName));
        } else {
            holder.versionView.setText("");
        }

        if (editMode) {
            holder.actionView.setOnClickListener(itemClickListener);
            holder.actionView.setTag(selectable);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public View createGroupView() {

        // Inflated without a parent, so the height from resources is applied through explicit list
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.antispam_spam_sms_empty, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.appmgr_uninstall_header_valid_height));
        view.setLayoutParams(lp);

        // The title view is stored as the tag for getGroupView to fill without another lookup.
        view.setTag(view.findViewById(R.id.group_title));
        return view;
    }


    private final void loadIcon(ImageView iconView, ApkFileItem item) {

        // Reset first so a load queued for this view's previous item no longer matches.
        iconView.setTag(null);
        Drawable icon = item.getCachedAppIcon();
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        else {
            iconView.setImageResource(R.drawable.netflow_app_default_icon);

            // we don't load icons when scroll
            if (!scrolling) {
                // IconApplyTask compares against this path before setting the icon; the
                // placeholder stays while scrolling or if the load returns null.
                iconView.setTag(item.filePath);
                iconExecutor.executeUi(new IconLoadTask(this, item, iconView));
            }
        }
    }

    /**
     * Counts every item not yet cleaned from the full list rather than the groups; the two agree
     * right after a rebuild, since cleaned items are left out there.
     */
    public int getUncleanedCount() {
        int count = 0;

        for (SelectableItem item : items) {
            if (!item.item.isCleaned()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Example: uncleaned sizes 2048 and 4096 with a cleaned 1024 give 6144.
     */
    public long getUncleanedSize() {
        long total = 0;

        for (SelectableItem item : items) {
            if (!item.item.isCleaned()) {
                total += item.item.size;
            }
        }

        return total;
    }

    /**
     * Notifying rebuilds the groups and redraws rows so action views pick up the new mode.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Nothing to do
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            scrolling = true;
            break;

        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            scrolling = false;

            // reload list to force list view get updated
            notifyDataSetChanged();
            break;

            default:
                // Unknown state, ignore for now
        }
    }

    /**
     * 按名字对列表项排序
     *
     * @param lst 待排序列表
     */
    private void sortItems(ArrayList<SelectableItem> lst) {

        // Sorts by app name with the default-locale collator; items with no name go last.
        Collections.sort(lst, new ItemNameComparator(this));
    }

    private void rebuildGroups() {
        // The group lists are reused and emptied, so groupChildren holds the same list objects
        // across rebuilds.
        groupTitles.clear();
        groupChildren.clear();
        installedGroup.clear();
        problemGroup.clear();
        otherGroup.clear();

        // Sort items
        sortItems(items);

        for (int i = 0; i < items.size(); i++) {
            SelectableItem selectable = items.get(i);

            // Cleaned items drop out of every group.
            if (selectable.item.isCleaned()) {
                continue;
            }

            // Flag 1 takes precedence over 4; items with neither go to the last group.
            if (selectable.item.hasFlag(1)) {
                installedGroup.add(selectable);
            } else if (selectable.item.hasFlag(4)) {
                problemGroup.add(selectable);
            } else {
                otherGroup.add(selectable);
            }
        }

        // Titles are the resource string formatted with the group size, so 3 items in the flag-4
        // group put 3 in its title. Order is flag 1, flag 4, then the rest, skipping empty groups.
        if (installedGroup.size() != 0) {
            groupTitles.add(String.format(context.getResources().getString(
                    R.string.trash_apk_group_broken), installedGroup.size()));
            groupChildren.add(installedGroup);
        }

        if (problemGroup.size() != 0) {
            groupTitles.add(String.format(context.getResources().getString(
                    R.string.trash_apk_group_installed), problemGroup.size()));
            groupChildren.add(problemGroup);
        }

        if (otherGroup.size() != 0) {
            groupTitles.add(String.format(context.getResources().getString(
                    R.string.trash_apk_group_other), otherGroup.size()));
            groupChildren.add(otherGroup);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The rebuild must come before the super call so the list reads the new groups.
        rebuildGroups();

        super.notifyDataSetChanged();
    }
}
