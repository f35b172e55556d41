package ellanix;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.antispam.spamcall.SmsSelectActivity;

import java.util.List;

/**
 * Rows of the SMS picker: sender (contact name where known), text, date and a check box that
 * shows whether the message is selected.
 */
public class SmsAdapter extends BaseAdapter {
    private final SmsSelectActivity activity;
    private final Context context;

    public SmsAdapter(SmsSelectActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        List items = SmsSelectActivity.getSmsItems(activity);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return SmsSelectActivity.getSmsItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.antispam_sms_item, parent, false);
            holder = new SmsViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.body = (TextView) convertView.findViewById(R.id.summary);
            holder.date = (TextView) convertView.findViewById(R.id.sms_date);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }
        SmsRecord record = (SmsRecord) getItem(position);
        holder.name.setText(SmsSelectActivity.formatPhoneNumber(activity, context, record.number));
        holder.body.setText(record.body);
        holder.date.setText(DateFormat.format("yyyy-MM-dd kk:mm", record.date));
        holder.checkBox.setChecked(SmsSelectActivity.getSelectedIds(activity).contains(record.id));
        return convertView;
    }
}
