/*
 * Holds the icon, label and action button of one whitelist row; WhiteListAdapter fills these
 * fields when it first inflates the row.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.ui.DxActionButton;

public class WhiteListViewHolder {
    public ImageView icon;

    public TextView labelText;

    public DxActionButton actionButton;

    final WhiteListAdapter adapter;

    public WhiteListViewHolder(WhiteListAdapter a) {
        super();
        adapter = a;
    }
}
