package ellanix;

import android.widget.TextView;

/** Views of the achievements row of the daily task list. */
public class TaskHeaderHolder {
    public TextView title;
    public TextView summary;
}
