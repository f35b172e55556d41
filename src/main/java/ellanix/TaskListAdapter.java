package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.optimizer.module.account.ui.activity.DailyTaskActivity;

import java.util.List;

/**
 * The daily task list: one row per task, then the achievements row (view type 1), which opens
 * the medals.
 */
public class TaskListAdapter extends BaseAdapter {
    final DailyTaskActivity activity;
    final List tasks;

    /** With tasks null, the activity's current task list is shown. */
    public TaskListAdapter(DailyTaskActivity activity, List tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    private List getTasks() {
        return tasks != null ? tasks : DailyTaskActivity.getTasks(activity);
    }

    @Override
    public int getCount() {
        return getTasks().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        List list = getTasks();
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getTasks().size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return DailyTaskActivity.createItemView(activity, position, convertView, parent, true);
    }
}
