package ellanix;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one contact picker row.
 */
public class ContactViewHolder {
    public TextView name;
    public TextView number;
    public CheckBox checkBox;
}
