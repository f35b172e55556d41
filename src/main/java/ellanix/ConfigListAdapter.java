package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the switch widget configs, one row each, named by where the widget sits.
 */
public class ConfigListAdapter extends BaseAdapter {
    private final Context context;
    private final List configs;

    public ConfigListAdapter(Context context, List configs) {
        this.context = context;
        this.configs = configs;
    }

    public int getCount() {
        return configs.size();
    }

    public Object getItem(int position) {
        return configs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        WidgetConfig config = (WidgetConfig) configs.get(position);
        view.setText(config.widgetType == 0 ? R.string.sk_widget_home : R.string.sk_widget_launcher);
        return view;
    }
}
