/*
 * Shows PhoneLabel entries for StrangerAchieveActivity in a ListView. setLabels copies the given
 * entries into the adapter's own list and notifies the view. Each row shows a report count, capped
 * for display, and either the bare number or the label followed by the number in parentheses.
 */
package ellanix;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PhoneLabel;
import com.daldato.optimizer.module.antispam.StrangerAchieveActivity;

import java.util.ArrayList;
import java.util.List;

// StrangerAchieveActivity的陌生电话标签list适配器
public class StrangerLabelAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Raw list; bindView casts each element to PhoneLabel, so only PhoneLabel objects may be
     * passed to setLabels.
     */
    private List labels = new ArrayList();

    final StrangerAchieveActivity activity;

    private StrangerLabelAdapter(StrangerAchieveActivity activity) {
        this.activity = activity;

        inflater = activity.getLayoutInflater();
    }

    public StrangerLabelAdapter(StrangerAchieveActivity activity, StrangerFinishListener tag) {
        this(activity);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int index) {
        return labels.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        StrangerLabelViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.antispam_stranger_label_item,
                    null, false);
            holder = new StrangerLabelViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StrangerLabelViewHolder) convertView.getTag();
        }

        bindView(holder, index);

        return convertView;
    }

    /**
     * 绑定数据
     */
    private void bindView(StrangerLabelViewHolder holder, int index) {
        PhoneLabel label = (PhoneLabel) labels.get(index);

        int count = label.getCount();
        // Counts of 9999999 or more show as "9999999+", e.g. 12000000 becomes "9999999+" while 42
        // stays "42".
        String countString = count >= 9999999 ? "9999999+" : String.valueOf(count);

        // The count string is put into the count resource and then highlighted wherever it appears
        // in the result.
        holder.countView.setText(TextDisplayHelper.highlightMatch(activity
                .getResources().getString(R.string.antispam_stranger_label_count,
                        countString), countString));

        // An empty or null label shows only the number; otherwise, e.g., label Ads and number
        // 12345 give "Ads(12345)".
        if (TextUtils.isEmpty(label.getLabel())) {
            holder.labelView.setText(label.getNumber());
        } else {
            String labelText = label.getLabel() + "(" + label.getNumber() + ")";
            holder.labelView.setText(labelText);
        }
    }

    // 设置标签list
    public void setLabels(List labels) {
        // Clearing first and then adding copies replaces the contents, so later changes to the
        // caller's list do not reach the adapter.
        this.labels.clear();
        this.labels.addAll(labels);

        notifyDataSetChanged();
    }
}
