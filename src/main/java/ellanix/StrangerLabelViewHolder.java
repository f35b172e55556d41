/*
 * Holds the count and label TextViews of one stranger label row, looked up once at inflation and
 * reused when StrangerLabelAdapter rebinds a recycled row.
 */
package ellanix;

import android.view.View;
import android.widget.TextView;

public class StrangerLabelViewHolder {

    public TextView countView;
    public TextView labelView;

    final StrangerLabelAdapter adapter;

    public StrangerLabelViewHolder(StrangerLabelAdapter adapter, View v) {
        this.adapter = adapter;

        countView = (TextView) v.findViewById(R.id.tv_achieve_label_count);
        labelView = (TextView) v.findViewById(R.id.tv_achieve_phone_name);
    }
}
