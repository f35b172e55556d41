package ellanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.antispam.ContactSelectActivity;

/**
 * Rows of the contact picker: name, number and a check box that shows whether the number is
 * selected.
 */
public class ContactAdapter extends BaseAdapter {
    private final ContactSelectActivity activity;

    public ContactAdapter(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ContactSelectActivity.getContacts(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return ContactSelectActivity.getContacts(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.antispam_contact_item, parent, false);
            holder = new ContactViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactItem item = (ContactItem) getItem(position);
        holder.name.setText(item.getName());
        holder.number.setText(item.getNumber());
        holder.checkBox.setChecked(ContactSelectActivity.getSelectedNumbers(activity).contains(item.getNumber()));
        return convertView;
    }
}
