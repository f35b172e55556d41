/*
 * Renders BillEntry records in an ArrayAdapter list, inflating rows from the layout id given to
 * the constructor and caching their text views in a BillItemViewHolder tag. getView copies the
 * entry's pay-state name, description, date, amount and balance. It then maps the entry's status
 * string to a style group and a sub-status. applyStatusStyle uses these to set the status label,
 * its color, and the visibility and text of the action line.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BillListAdapter extends ArrayAdapter {

    /**
     * Kept because the overridden getView inflates rows itself from this layout.
     */
    private int layoutResource;

	public BillListAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
        layoutResource = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillEntry entry = (BillEntry) getItem(position);
        BillItemViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false applies the parent's layout params
			// without adding the row to it.
			convertView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);

            holder = new BillItemViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.name);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.operation_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.time);
			holder.amountText = (TextView) convertView.findViewById(R.id.count);
			holder.balanceText = (TextView) convertView.findViewById(R.id.balance);
			holder.statusText = (TextView) convertView.findViewById(R.id.traffic_label);
			holder.actionText = (TextView) convertView.findViewById(R.id.pay_status);

			convertView.setTag(holder);
		} else {
			holder = (BillItemViewHolder) convertView.getTag();
		}

		holder.titleText.setText(NetFlowUtils.getPayStateName(getContext(), entry.payState));
		holder.subtitleText.setText(entry.description);
		holder.dateText.setText(entry.date);
		holder.amountText.setText(entry.amount);
		holder.balanceText.setText(entry.balance);

		// Status strings map as follows: "1" or "3" regular, "6" or "7" temporary change, "8"
		// change, "2" or "4" display, "5" error. Anything else is unknown. The comparison is on
		// exact strings, so a value with spaces or leading zeros falls through to unknown.
		if (entry.status.equals(String.valueOf(1))
				|| entry.status.equals(String.valueOf(3))) {
            applyStatusStyle(holder, 0, 5, null);
		} else if (entry.status.equals(String.valueOf(7))
				|| entry.status.equals(String.valueOf(6))) {
            // Statuses 6, 7 and 8 carry a rate-change tip built from entry.rate; 6 and 7 share
            // sub-status 6, while 8 uses sub-status 7.
            applyStatusStyle(holder, 0, 6, getContext().getString(R.string.rate_change_tip,
                    NetFlowUtils.formatRate(getContext(), entry.rate, false)));
		} else if (entry.status.equals(String.valueOf(8))) {
            applyStatusStyle(holder, 0, 7, getContext().getString(R.string.rate_change_tip,
                    NetFlowUtils.formatRate(getContext(), entry.rate, false)));
		} else if (entry.status.equals(String.valueOf(2)) || entry.status.equals(String.valueOf(4))) {
            applyStatusStyle(holder, 1, 4, null);
		} else if (entry.status.equals(String.valueOf(5))) {
            applyStatusStyle(holder, 2, 4, null);
		} else {
            applyStatusStyle(holder, 3, 4, null);
		}

		return convertView;
	}

    /**
     * style chooses the label and its color, and styles 1 to 3 hide the action line. status
     * matters only for style 0: 5 hides the action line, and 6 or 7 put text in it. Any other
     * status under style 0 leaves the label text and the action text as the recycled row had them.
     */
    private void applyStatusStyle(BillItemViewHolder holder, int style, int status, String text) {
        switch (style) {
            case 0:
                holder.statusText.setTextColor(getContext().getResources().getColor(
                        R.color.color_action_text));
                // Shown up front so sub-statuses 6 and 7 need not set it; sub-status 5 hides it
                // again.
                holder.actionText.setVisibility(View.VISIBLE);

                switch (status) {
                    case 5:
                        holder.actionText.setVisibility(View.GONE);
                        holder.statusText.setText(getContext().getString(
                                R.string.current_status_regular));
                        break;
                    case 6:
                        holder.statusText.setText(getContext().getString(
                                R.string.current_status_temp_change));
                        holder.actionText.setText(text);
                        break;
                    case 7:
                        holder.statusText.setText(getContext().getString(
                                R.string.current_status_change));
                        holder.actionText.setText(text);
                        break;
                }
                break;

            case 1:
                holder.statusText.setText(getContext().getString(
                        R.string.current_status_display));
                holder.statusText.setTextColor(getContext().getResources().getColor(
                        R.color.color_highlight_blue));
                holder.actionText.setVisibility(View.GONE);
                break;

            case 2:
                holder.statusText.setText(getContext().getString(R.string.current_status_error));
                holder.statusText.setTextColor(getContext().getResources().getColor(
                        R.color.color_trraffic_unknown));
                holder.actionText.setVisibility(View.GONE);
                break;

            case 3:
                holder.statusText.setText(getContext().getString(R.string.current_status_unknown));
                holder.statusText.setTextColor(getContext().getResources().getColor(
                        R.color.color_action_text));
                holder.actionText.setVisibility(View.GONE);
                break;
        }
    }
}
