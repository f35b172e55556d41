/*
 * Shows the toolbox topic list and opens a topic on click. Loading and opening run as background
 * tasks (ItemsLoader, OpenItemTask) that post numbered messages to the fragment's handler, and
 * handleMessage turns them into UI: 1 shows the list, 2 the empty view, 3 a detail page, 4 a toast
 * and 5 a web page. The items field is shared: the loader writes it, the adapter displays the same
 * list, and clicks and the stats reporter read it. Views and the handler are created in
 * onCreateView, before onResume starts the first load.
 */
package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.toolbox.MaterialGroupItem;
import com.daldato.optimizer.module.toolbox.SafeToolsListActivity;
import com.daldato.optimizer.module.toolbox.TBConfigItem;
import com.daldato.optimizer.module.toolbox.ToolBoxListView;
import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "WeakerAccess"})
public class ToolboxTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener, ActivityHook {
    private ToolBoxListView listView;
    DXLoadingInside loadingView;
    DXEmptyView emptyView;
    private LoadingDialog loadingDialog;
    Handler handler;
    ImageLoader imageLoader;
    private ToolboxTopicAdapter adapter;
    List items;
    private boolean loaded = false;

    // Any loading dialog from openItem is dismissed first, whatever the message, so it closes on
    // both success and failure.
    @Override
    public void handleMessage(Message msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1: {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                showItems();
                break;
            }
            case 2: {
                // The loading view is made invisible, not gone, while the empty view appears;
                // clicking the empty view retries.
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                TBConfigItem configItem = (TBConfigItem) msg.obj;
                openDetailPage(configItem, "toolbox_topic");
                break;
            }
            case 4: {
                ToastUtil.showToast(context, R.string.toolbox_topic_empty, Toast.LENGTH_SHORT);
                break;
            }
            case 5: {
                // The first item of a type 102 group is opened through WebBrowserIntents with its
                // pkgName; a null item is ignored.
                TBConfigItem configItem = (TBConfigItem) msg.obj;
                if (configItem != null) {
                    Intent intent = WebBrowserIntents.createIntent(context, null, configItem.pkgName, true, true);
                    launchIntent(intent);
                }
                break;
            }
        }
    }

    // Runs on the handler after a successful load: hands the list to the adapter, redraws, then
    // reports each shown topic from a background task.
    private void showItems() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        reportItemsShown();
    }

    private void reportItemsShown() {
        TaskExecutor.getInstance().executeBkg(new ItemsReporter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_toolbox_topic, container,
                false);
        initViews();
        initHandlerAndAdapter();
        return rootView;
    }

    private void initViews() {
        listView = (ToolBoxListView) findView(R.id.listview);
        loadingView = (DXLoadingInside) findView(R.id.loading);
        loadingView.setMessage(R.string.sec_loading);
        emptyView = (DXEmptyView) findView(R.id.empty);
        emptyView.setImage(R.drawable.ic_no_result);
        emptyView.setTips(R.string.toolbox_topic_empty);
        emptyView.setOnClickListener(new RetryClickListener(this));
        listView.setOnItemClickListener(this);
    }

    private void initHandlerAndAdapter() {
        handler = new UiHandler(this);
        imageLoader = new ImageLoader(context, R.drawable.tb_app_default);
        adapter = new ToolboxTopicAdapter(this);
        listView.setAdapter(adapter);
    }

    // Loads only on the first resume; later resumes keep the current list, and reloading is left
    // to the retry click.
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loadItems();
        }
        loaded = true;
    }

    final void loadItems() {
        TaskExecutor.getInstance().executeBkg(new ItemsLoader(this));
    }

    // Positions past the end of items are ignored. A type 100 group with several items opens the
    // list activity, and a single-item group opens the item's detail page. Type 102 resolves the
    // item for the browser path, and other types only get the stats event, whose position + 1
    // makes the first row 1.
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position < items.size()) {
            MaterialGroupItem item = (MaterialGroupItem) items.get(position);
            if (item.type == 100) {
                if (item.itemCount > 1) {
                    Intent intent = new Intent(context, SafeToolsListActivity.class);
                    intent.putExtra("material_group", item);
                    intent.putExtra("extra.project", "toolbox_topic");
                    startActivity(intent);
                } else if (item.itemCount == 1) {
                    openItem(item, false);
                }
            } else if (item.type == 102) {
                openItem(item, true);
            }

            JSONObject itemJson = TBJsonUtils.buildPositionJson(position + 1, item);
            StatsReporter.getInstance(context).report("toolbox_tcc", itemJson);
        }
    }

    // The cancelable dialog is kept in loadingDialog so handleMessage can close it when
    // OpenItemTask posts its result.
    private void openItem(MaterialGroupItem item, boolean shouldDownload) {
        loadingDialog = new LoadingDialog(context, R.string.sec_loading);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        TaskExecutor.getInstance().executeBkg(new OpenItemTask(this, item, shouldDownload));
    }

    // Starts ToolboxDownloadActivity for one app with its config, the project, its long
    // description and the module flag set to true.
    private void openDetailPage(TBConfigItem configItem, String project) {
        Intent intent = new Intent(context, ToolboxDownloadActivity.class);
        intent.putExtra("extra.data", configItem);
        intent.putExtra("extra.project", project);
        intent.putExtra("extra.longdesc", configItem.appLongDesc);
        intent.putExtra("extra.module", true);
        launchIntent(intent);
    }
}
