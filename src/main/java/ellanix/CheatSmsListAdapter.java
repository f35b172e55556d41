/*
 * Displays the activity's report item list, which is read again through
 * CheatSmsReportActivity.getReportItems on every call, so counts and rows follow whatever that
 * list holds at the time. Rows are recycled through a CheatSmsViewHolder kept in the view tag.
 * bindView fills in the body, a label chosen from the item's type and label category, the sender
 * address, the formatted date and the checkbox state.
 */
package ellanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.module.billguard.CheatSmsReportActivity;

public class CheatSmsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    final CheatSmsReportActivity activity;

    CheatSmsListAdapter(CheatSmsReportActivity a) {
        super();
        activity = a;
        inflater = a.getLayoutInflater();
    }

    public int getCount() {
        return CheatSmsReportActivity.getReportItems(activity).size();
    }

    public Object getItem(int position) {
        return CheatSmsReportActivity.getReportItems(activity).get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CheatSmsViewHolder holder;
        View view = convertView;

        if (view == null) {
            // Inflated with no parent, so the layout parameters on the row layout's root are not
            // applied.
            view = inflater.inflate(R.layout.cheatsms_whitelist_item, null);
            holder = new CheatSmsViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (CheatSmsViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

    private void bindView(CheatSmsViewHolder holder, int position) {
        CheatSmsItem item = (CheatSmsItem) CheatSmsReportActivity.getReportItems(activity).get(position);

        holder.titleText.setText(item.getBody());

        int type = item.getType();
        LabelInfo info = item.getInfo();
        SmsRecord record = item.getSms();

        // The branches follow the scan task's grouping. Type 1 with category "cheat" gets the
        // cheat label, and type 1 with any other label or none gets cheat_sms_label_isp. Type 2
        // gets the user label. Anything else gets an empty string, which also clears a label left
        // on a recycled row.
        if (type == 1 && info != null && "cheat".equals(info.getCategory())) {
            holder.labelText.setText(R.string.cheat_sms_label_cheat);
        } else if (type == 1) {
            holder.labelText.setText(R.string.cheat_sms_label_isp);
        } else if (type == 2) {
            holder.labelText.setText(R.string.cheat_sms_label_user);
        } else {
            holder.labelText.setText("");
        }

        holder.senderText.setText(record.address);
        holder.sizeText.setText(DateFormatter2.formatDate(record.date));
        holder.checkBox.setChecked(item.isChecked());
    }
}
