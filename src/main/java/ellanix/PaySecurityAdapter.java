package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the pay-security scan: title, the safe or risk summary, and for rows with an action a
 * button (safe or unsafe text) that reports its position to the listener.
 */
public class PaySecurityAdapter extends BaseAdapter {

    private final Context context;
    private final OnPsItemClickListener listener;
    private final boolean paySupported;
    private List<PaySecurityItem> items;

    public PaySecurityAdapter(Context context, List<PaySecurityItem> items, OnPsItemClickListener listener,
            boolean paySupported) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.paySupported = paySupported;
    }

    public List<PaySecurityItem> getItems() {
        return items;
    }

    public void setItems(List<PaySecurityItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public PaySecurityItem getPsItem(int position) {
        return items.get(position);
    }

    /** The position of the row of this type, or -1. */
    public int indexOfType(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    public PaySecurityItem findItemByType(int type) {
        int index = indexOfType(type);
        return index < 0 ? null : items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ps_scan_item, parent, false);
        }
        PaySecurityItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.ps_item_title)).setText(item.title);
        TextView summary = (TextView) convertView.findViewById(R.id.ps_item_summary);
        summary.setText(item.safe || item.riskSummary == null ? item.summary : item.riskSummary);
        Button action = (Button) convertView.findViewById(R.id.ps_item_action);
        // Without payment support the payment row has nothing to act on.
        if (item.hasAction && (paySupported || item.type != 1)) {
            action.setVisibility(View.VISIBLE);
            action.setText(item.safe ? item.safeAction : item.riskAction);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPsItemClick(position);
                }
            });
        } else {
            action.setVisibility(View.GONE);
        }
        return convertView;
    }
}
