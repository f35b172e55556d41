/*
 * Caches the title, tag, time, summary and checkbox views of one inflated report row, so
 * SpamListAdapter can rebind a recycled row without looking each view up again. It is stored as
 * the row view's tag.
 */
package ellanix;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class SpamItemViewHolder {

    public TextView title;
    public TextView tag;
    public TextView time;
    public TextView summary;
    public CheckBox checkBox;

    final SpamListAdapter adapter;

    public SpamItemViewHolder(SpamListAdapter adapter, View v) {
        this.adapter = adapter;

        title = (TextView) v.findViewById(R.id.tv_checker_item_title);
        tag = (TextView) v.findViewById(R.id.tv_checker_item_tag);
        time = (TextView) v.findViewById(R.id.tv_checker_item_time);
        summary = (TextView) v.findViewById(R.id.tv_checker_item_summary);
        checkBox = (CheckBox) v.findViewById(R.id.ck_checker_item);
    }
}
