/*
 * Lists the stored widget configs and lets the user edit one. Each onResume reloads the configs
 * and picks one of three layouts. With more than one config it shows a list. With exactly one it
 * binds the editor directly. With none it shows an empty notice. Tapping a row opens the editor
 * for that config. The editor reports back through skip, which returns to the list or closes the
 * screen.
 */
package cn.com.valrerix.android.sevenkey;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.ConfigCallback;
import ellanix.ConfigListAdapter;
import ellanix.ToastUtil;
import ellanix.WidgetConfig;
import ellanix.WidgetStore;

import java.util.ArrayList;

public class SevenKeyActivity extends BaseActivity implements
        OnItemClickListener, ActionCallback, ConfigCallback {
    private View emptyView;
    private View listContainer;
    private WidgetConfigView configView;
    private LinearLayout configContainer;
    private ListView listView;
    private ArrayList widgets;
    private ConfigListAdapter widgetAdapter;

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.seven_key_activity);
        // Re-saves the current widget ids through SevenKeyWidget before any view is looked up.
        SevenKeyWidget.refresh(SevenKeyActivity.this);

        emptyView = findViewById(R.id.sevenkey_empty);
        listContainer = findViewById(R.id.sevenkey_list_container);
        configView = ((WidgetConfigView) findViewById(R.id.sevenkey_config_view));
        // The titlebar is found inside configView, so it is the editor's own title bar, hidden in
        // every mode below.
        configContainer = (LinearLayout) configView.findViewById(R.id.titlebar);
        listView = ((ListView) findViewById(R.id.sevenkey_list));
    }

    protected void onResume() {
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.sevenkey_title,
                this);
        // Reloaded on every resume so the screen reflects configs changed elsewhere; onItemClick
        // and skip index this same list.
        widgets = WidgetStore.loadConfigs(this);

        if (widgets.size() > 1) {
            configContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            configView.setVisibility(View.GONE);
            widgetAdapter = new ConfigListAdapter(this, widgets);
            listView.setAdapter(widgetAdapter);
            listView.setOnItemClickListener(this);
        } else if (widgets.size() == 1) {
            configContainer.setVisibility(View.GONE);
            configView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            configView.bind((WidgetConfig) widgets.get(0), this);
        } else {
            // Overrides the title set above with the empty-state title.
            ActionBarUtils
                    .setupTitleBar(this, R.id.titlebar, R.string.sevenkey_title_empty, this);
            emptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            configView.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    public void skip(boolean changed) {
        // With several configs, leaving the editor returns to the list, and the adapter (set only
        // in that mode) is refreshed if something changed. With one config the editor was the
        // whole screen, so the activity closes.
        if (widgets.size() > 1) {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            configView.setVisibility(View.GONE);

            if (changed) {
                widgetAdapter.notifyDataSetChanged();
            }
        } else {
            finish();
        }

        if (changed) {
            ToastUtil.show(this,
                    R.string.sevenkey_saved_toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        configView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        // position indexes widgets directly, because the adapter was built from the same list.
        WidgetConfig config = (WidgetConfig) widgets.get(position);
        configView.bind(config, this);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
