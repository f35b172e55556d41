package ellanix;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one SMS picker row.
 */
public class SmsViewHolder {
    public TextView name;
    public TextView body;
    public TextView date;
    public CheckBox checkBox;
}
