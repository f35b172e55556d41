package ellanix;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PhoneLabel;
import com.daldato.optimizer.module.antispam.spamcall.model.BlockLogsViewItem;
import com.daldato.optimizer.module.antispam.spamcall.model.NumberRecognitionItem;
import com.daldato.optimizer.module.antispam.spamcall.model.StrangerLogsViewItem;

import java.util.List;

class SpamLogListAdapter extends BaseListAdapter {
    final StrangerLogsFragment this$0;

    public SpamLogListAdapter(StrangerLogsFragment fragment, Context context) {
        super(context);
        this.this$0 = fragment;
        // Registers a single section, index 0, whose data is the fragment's logs list.
        setSectionData(new int[]{0}, new List[]{fragment.logs}, false);
        updateSection(0, false);
    }

    @Override
    protected View createEmptyView(Context context, ViewGroup parent) {
        return this.inflater.inflate(R.layout.ui_empty_list_no_icon, parent, false);
    }

    @Override
    protected void setEmptyText(View emptyView, CharSequence text) {
    }

    @Override
    protected int getErrorIconRes() {
        return R.drawable.ic_list_empty;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_list_empty;
    }

    @Override
    protected View createFooterView(DownloadItemCallback item) {
        return null;
    }

    @Override
    protected ItemViewHolder createViewHolder(View convertView, int itemType) {
        NumberRecognitionItem item = this.this$0.logs.get(itemType);
        // Type 2 gets the stranger holder; every other type falls through to a block log holder.
        if (item.getViewItemType() == 2) {
            return new StrangerLogViewHolder(this, convertView);
        }
        if (item.getViewItemType() == 1) {
            new BlockLogViewHolder(this, convertView);
        }
        return new BlockLogViewHolder(this, convertView);
    }

    @Override
    protected int getItemLayoutRes(int itemType) {
        NumberRecognitionItem item = this.this$0.logs.get(itemType);
        if (item.getViewItemType() == 2) {
            return R.layout.item_stranger_log;
        }
        if (item.getViewItemType() == 1) {
            return R.layout.item_block_log;
        }
        return R.layout.item_block_log;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder h, DownloadItemCallback item) {
        NumberRecognitionItem logItem = (NumberRecognitionItem) item;
        if (logItem.getViewItemType() == 2) {
            bindStrangerLog(logItem.mStrangerLogsViewItem, (StrangerLogViewHolder) h);
        } else if (logItem.getViewItemType() == 1) {
            bindBlockLog(logItem.mBlockLogsViewItem, (BlockLogViewHolder) h);
        }
    }

    @Override
    protected View getItemView(int section, ListDataSource listData, int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            ItemViewHolder h = (ItemViewHolder) convertView.getTag();
            NumberRecognitionItem item = this.this$0.logs.get(position);
            // A recycled row is replaced when its holder kind does not match the item, for example
            // a BlockLogViewHolder row offered for a type 2 item. Otherwise the recycled row is
            // kept and only rebound.
            if ((item.getViewItemType() == 2 && !(h instanceof StrangerLogViewHolder)) || (item.getViewItemType() == 1 && !(h instanceof BlockLogViewHolder))) {
                convertView = newItemView(this.context, section, listData, position, parent);
            }
        } else {
            convertView = newItemView(this.context, section, listData, position, parent);
        }
        bindItemView(convertView, section, listData, position);
        return convertView;
    }

    private void bindBlockLog(BlockLogsViewItem logItem, BlockLogViewHolder holder) {
        String number = logItem.getNumber();
        // Numbers that PhoneLabel reports as unknown are displayed as the unknown string resource.
        if (AchieveInfo.PhoneLabel.isUnknownNumber(number)) {
            number = this.this$0.activity.getString(R.string.unknown);
        }
        String name = logItem.getName();
        // A non-empty name wins over the number; when the name is empty or null, the number is
        // shown.
        holder.numberText.setText(TextUtils.isEmpty(name) ? number : name);
        holder.dateText.setText(TextDisplayHelper.formatRelativeTime(logItem.getDate()));
        String logLocation = logItem.getLocation();
        // Location text is shown only when it is non-empty; otherwise it is set to GONE so it
        // takes no layout space.
        if (!TextUtils.isEmpty(logLocation)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(logLocation);
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
        // Labeled wins over blacklisted when both are true. The status reads blocked_labeled and
        // bindLabel fills the label view.
        if (logItem.isLabelNumber()) {
            holder.statusText.setText(R.string.blocked_labeled);
            holder.statusText.setVisibility(View.VISIBLE);
            bindLabel(holder, number);
        } else if (logItem.isBlackNumber()) {
            holder.statusText.setText(R.string.blocked_blacked);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.labelText.setText(R.string.filter_method_blank);
            holder.labelText.setVisibility(View.VISIBLE);
        }
    }

    private void bindStrangerLog(StrangerLogsViewItem item, StrangerLogViewHolder h) {
        String location;
        String number = item.getNumber();
        if (AchieveInfo.PhoneLabel.isUnknownNumber(number)) {
            number = this.this$0.activity.getString(R.string.unknown);
        }
        h.numberText.setText(number);
        h.dateText.setText(TextDisplayHelper.formatRelativeTime(item.getDate()));
        String logLocation = item.getLocation();
        if (!TextUtils.isEmpty(logLocation)) {
            h.locationText.setVisibility(View.VISIBLE);
            h.locationText.setText(logLocation);
        } else {
            h.locationText.setVisibility(View.GONE);
        }
        // Call type 2 shows the outgoing icon, 1 the incoming icon and 3 the missed icon; any
        // other value leaves the icon unchanged.
        int callType = item.getCallType();
        if (callType == 2) {
            h.callTypeIcon.setImageResource(R.drawable.ic_call_out);
        } else if (callType == 1) {
            h.callTypeIcon.setImageResource(R.drawable.ic_call_in);
        } else if (callType == 3) {
            h.callTypeIcon.setImageResource(R.drawable.ic_call_missed);
        }
        // outCall is true only for call type 1 and is passed to both shouldHidePublicInfo calls.
        boolean outCall = false;
        if (callType == 1) {
            outCall = true;
        }
        // When shouldHidePublicInfo returns true, the public location is not read at all.
        if (DeviceUtil.shouldHidePublicInfo(this.context, outCall, number)) {
            location = null;
        } else {
            location = item.getPublicLocation();
        }
        // An empty or hidden public location falls back to the locally cached label; otherwise the
        // public location itself becomes the label text.
        if (TextUtils.isEmpty(location) || DeviceUtil.shouldHidePublicInfo(this.context, outCall, number)) {
            h.markIcon.setVisibility(View.GONE);
            // Labels are read from the cache under "spamlogs". A missing entry leaves label null
            // and count 0, which hides both the label and the count.
            AchieveInfo.PhoneLabel info = LabelManager.getInstance().getLabelStore(this.context).getCachedLabel(number, "spamlogs");
            String label = null;
            int count = 0;
            if (info != null) {
                label = info.getLabel();
                count = info.getCount();
            }
            if (TextUtils.isEmpty(label)) {
                h.countText.setVisibility(View.GONE);
                h.labelText.setVisibility(View.GONE);
            } else {
                // Label type 12 gets the local-number color and any other type the public-number
                // color. The color is set before the branches below decide visibility.
                if (12 == LabelManager.getInstance().getLabelStore(this.context).getLabelType(label)) {
                    ViewUtils.setBackgroundCompat(h.labelText, new ColorDrawable(this.this$0.resources.getColor(R.color.mark_local_number)));
                } else {
                    ViewUtils.setBackgroundCompat(h.labelText, new ColorDrawable(this.this$0.resources.getColor(R.color.mark_public_number)));
                }
                // A label the user marked is shown with the marked_by_user text in place of a
                // count.
                if (info.isMarkedByUser()) {
                    h.labelText.setText(label);
                    h.labelText.setVisibility(View.VISIBLE);
                    h.countText.setText(R.string.marked_by_user);
                    h.countText.setVisibility(View.VISIBLE);
                } else if (info.isNeedGuide()) {
                    h.countText.setVisibility(View.GONE);
                    h.labelText.setVisibility(View.GONE);
                } else {
                    // The count appears only when it is positive: 5 shows marked_count formatted
                    // with 5, while 0 hides the count.
                    if (count > 0) {
                        h.countText.setText(this.this$0.activity.getString(R.string.marked_count, Integer.valueOf(count)));
                        h.countText.setVisibility(View.VISIBLE);
                    } else {
                        h.countText.setVisibility(View.GONE);
                    }
                    h.labelText.setText(label);
                    h.labelText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The mark icon is shown only for public location type 3.
            if (item.getPublicLocationType() == 3) {
                h.markIcon.setVisibility(View.VISIBLE);
            } else {
                h.markIcon.setVisibility(View.GONE);
            }
            h.labelText.setText(location);
            ViewUtils.setBackgroundCompat(h.labelText, new ColorDrawable(this.this$0.resources.getColor(R.color.mark_public_number)));
            h.labelText.setVisibility(View.VISIBLE);
            h.countText.setVisibility(View.GONE);
            // This overrides the location visibility set earlier in the method, because in this
            // branch the public location is shown in the label view.
            h.locationText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a block row's label from the cached label for number. It is hidden when no label is
     * cached, shows the bare label when the user marked it, and otherwise shows phone_label_more
     * formatted with the count and the label.
     */
    private void bindLabel(BlockLogViewHolder h, String number) {
        AchieveInfo.PhoneLabel info = LabelManager.getInstance().getLabelStore(this.context).getCachedLabel(number, "spamlogs");
        String label = null;
        boolean byUser = false;
        if (info != null) {
            label = info.getLabel();
            byUser = info.isMarkedByUser();
        }
        if (!TextUtils.isEmpty(label)) {
            h.labelText.setVisibility(View.VISIBLE);
            if (byUser) {
                h.labelText.setText(label);
            } else {
                // info is non-null here, because label can only be non-empty when info was found.
                h.labelText.setText(this.this$0.activity.getString(R.string.phone_label_more, Integer.valueOf(info.getCount()), label));
            }
        } else {
            h.labelText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        NumberRecognitionItem item = (NumberRecognitionItem) getItem(position);
        if (item.getViewItemType() == 2) {
            this.this$0.showStrangerLogMenu(item.mStrangerLogsViewItem, position);
        } else if (item.getViewItemType() == 1) {
            this.this$0.showBlockLogMenu(item.mBlockLogsViewItem, position);
            // Only block log taps record the stats event.
            ActionStatsReporter.reportCsc(this.context);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        NumberRecognitionItem item = (NumberRecognitionItem) getItem(position);
        if (item.getViewItemType() == 2) {
            this.this$0.showStrangerLogMenu(item.mStrangerLogsViewItem, position);
        } else if (item.getViewItemType() == 1) {
            this.this$0.showBlockLogMenu(item.mBlockLogsViewItem, position);
            ActionStatsReporter.reportCsc(this.context);
        }
        // A long click opens the same menu as a click; the returned value comes from the base
        // adapter.
        return super.onItemLongClick(parent, view, position, id);
    }
}
