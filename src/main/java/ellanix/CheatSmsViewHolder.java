/*
 * Caches the title, label, date, sender and checkbox views of one report row so
 * CheatSmsListAdapter can rebind a recycled row without looking them up again; sizeText points at
 * the date view.
 */
package ellanix;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class CheatSmsViewHolder {
    public TextView titleText;

    public TextView labelText;

    public TextView sizeText;

    public TextView senderText;

    public CheckBox checkBox;

    final CheatSmsListAdapter owner;

    public CheatSmsViewHolder(CheatSmsListAdapter o, View v) {
        super();
        owner = o;
        titleText = (TextView) v.findViewById(R.id.title);
        labelText = (TextView) v.findViewById(R.id.label_text);
        sizeText = (TextView) v.findViewById(R.id.sms_date);
        senderText = (TextView) v.findViewById(R.id.source);
        checkBox = (CheckBox) v.findViewById(R.id.check_box);
    }
}
