package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of verified payment apps: icon and label. */
public class RunEnvAppAdapter extends BaseAdapter {

    private final Context context;
    private List items = new ArrayList();

    public RunEnvAppAdapter(Context context) {
        this.context = context;
    }

    /** Takes a copy, so the loader may refill its list later. */
    public void setData(List data) {
        items = new ArrayList(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ps_run_env_item, parent, false);
        }
        AppInfo app = (AppInfo) items.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.txt_app_name)).setText(app.getLabel());
        return convertView;
    }
}
