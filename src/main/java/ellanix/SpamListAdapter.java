/*
 * Feeds the activity's SpamItem list to a ListView. It reads the list from SpamSmsReportActivity
 * on every call and keeps no copy, so changes to that list appear once notifyDataSetChanged is
 * called. Rows are inflated once, get a SpamItemViewHolder stored as their tag, and are rebound by
 * bindView each time they are shown.
 */
package ellanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

//列表适配器
public class SpamListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final SpamSmsReportActivity activity;

    SpamListAdapter(SpamSmsReportActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return SpamSmsReportActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int index) {
        return SpamSmsReportActivity.getItems(activity).get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, so an item's id changes whenever the list order changes.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        SpamItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.antispam_report_sms_item, null);
            holder = new SpamItemViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (SpamItemViewHolder) view.getTag();
        }
        bindView(holder, index);
        return view;
    }

    /**
     * 绑定数据
     */
    private void bindView(final SpamItemViewHolder holder, int index) {
        final SpamItem item = SpamSmsReportActivity.getItems(activity).get(index);
        holder.title.setText(item.getName());
        // Status 2 and status 1 pick different tag strings for types 1 and 2; any other type hides
        // the tag, for example the default type 3 that SpamLoadTask sets when queryInfo finds
        // nothing.
        if (item.getStatus() == 2) {
            if (item.getType() == 1) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(R.string.antispam_report_tag_maybe_spam);
            } else if (item.getType() == 2) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(R.string.antispam_report_tag_maybe_station);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
            // For status 2 the content is shown inside the fake station format string; by this
            // point SpamLoadTask has already put the record's prefix in front of it.
            holder.summary.setText(activity.getString(
                    R.string.antispam_sms_fake_station, item.getInfo().content));
        } else if (item.getStatus() == 1) {
            if (item.getType() == 1) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(R.string.antispam_report_tag_spam);
            } else if (item.getType() == 2) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(R.string.antispam_report_tag_station);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
            holder.summary.setText(item.getInfo().content);
        }
        // Time and checkbox are bound for every status, so a recycled row never keeps the previous
        // item's check mark.
        holder.time.setText(TextDisplayHelper
                .formatRelativeTime(item.getInfo().date));
        holder.checkBox.setChecked(item.isChecked());
    }

}
