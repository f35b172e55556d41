package ellanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of a task row of the daily task list. */
public class TaskItemHolder {
    public ImageView icon;
    public TextView title;
    public TextView points;
    public View rewardContainer;
    public View rewardButton;
}
