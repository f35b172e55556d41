/*
 * List adapter for business records. It keeps its own copy of the items, which replaceItems
 * refills, and binds each row's name, description and status. The status string picks the row
 * state: "1" shows an enabled button, "2" a disabled one, and "3" or "4" hide the button and show
 * a success or failure label. The row button saves the record through UnsubscribeClickListener.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items = new ArrayList();

    Context context;

    public UnsubscribeAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items.clear();
        this.items.addAll(items);
        this.context = context;
    }

    /**
     * Copies the list only. Rows redraw after notifyDataSetChanged, which UnsubscribeUiUpdater
     * calls next.
     */
    public void replaceItems(List items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessRecord item = (BusinessRecord) items.get(position);
        View view = convertView;
        // Inflates only when no recycled row is given; the fields below are rebound for the
        // current item.
        if (null == convertView) {
            view = inflater.inflate(R.layout.unsubscribe_item, null, false);
        }

        TextView textName = (TextView) view.findViewById(R.id.item_text_name);
        textName.setText(item.getName());

        TextView detail = (TextView) view.findViewById(R.id.item_text_details);
        String description = item.getDescription();
        // A description made only of digits and dots, e.g. "5.00", is passed through
        // trimTrailingZeros with a suffix string added. Any other description is shown as it is.
        if (!TextUtils.isEmpty(description) && description.matches("([0-9\\.]+)")) {
            detail.setText(UnsubscribeManager.trimTrailingZeros(description) + context.getString(R.string.unsubscribe_item_describe));
        } else {
            detail.setText(description);
        }

        Button button = (Button) view.findViewById(R.id.item_button);
        // A new listener on each bind keeps a recycled row's button tied to its current record.
        button.setOnClickListener(new UnsubscribeClickListener(this, item));

        TextView status = (TextView) view.findViewById(R.id.item_text_status);
        if ("1".equals(item.getStatus())) {
            status.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        } else if ("2".equals(item.getStatus())) {
            status.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setEnabled(false);
        } else if ("3".equals(item.getStatus())) {
            status.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            status.setTextColor(context.getResources().getColor(R.color.green_value));
            status.setText(R.string.item_status_success);
        } else if ("4".equals(item.getStatus())) {
            status.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            status.setText(R.string.item_status_failed);
            status.setTextColor(context.getResources().getColor(R.color.orange_value));
        }
        return view;
    }
}
