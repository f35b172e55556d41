/*
 * Shows a list of toolbox items for one group, game or application, chosen by the subclass through
 * getGroupType and getGroupKind. onCreateView builds the adapter and views and registers for app
 * events. ensureLoaded starts MaterialLoadTask once; the task fills items via saveItems and sends
 * message 1 or 2 to handler, and handleMessage then shows the list or the empty view. Item updates
 * and status changes go back through handler, and app change events are posted to listView before
 * the adapter is touched. onDestroyView clears the adapter and undoes the registration.
 */
package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;
import com.daldato.optimizer.module.toolbox.TBConfigItem;
import com.daldato.optimizer.module.toolbox.ToolBoxListView;
import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToolboxListFragmentBase extends BaseFragment implements ItemListener, ActivityHook, ToolboxItemListener {
    ToolboxListAdapter adapter;
    private ToolBoxListView listView;
    DXLoadingInside loadingView;
    DXEmptyView emptyView;
    private ImageLoader imageLoader;
    DownloadManager toolboxManager;
    MaterialGroupItem selectedGroup;
    /**
     * Raw list that saveItems fills with ToolboxItem objects; ItemStatsTask casts each element
     * back to ToolboxItem.
     */
    List items = new ArrayList();
    Handler handler;
    /**
     * Copied from getGroupType in initAdapters, so it is null until onCreateView has run.
     */
    String groupType;
    private ToolboxInstallStatusManager cacheStore;
    /**
     * Set only by ensureLoaded; retries from the empty view call loadMaterials directly and leave
     * it unchanged.
     */
    protected boolean loadStarted = false;

    public ToolboxListFragmentBase() {
        // Created in the constructor so the handler exists before any task or listener sends to
        // it.
        this.handler = new UiHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // The what codes match those sent elsewhere: 1 and 2 by MaterialLoadTask, 3 by
        // onItemUpdated, and 4 by onItemStatusChanged with the toast text as obj.
        switch (msg.what) {
        case 1: // loading done
            refreshView();
            break;
        case 2: // nothing loaded
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            break;
        case 3: // update item
            refreshItem((ToolboxItem) msg.obj);
            break;
        case 4:
            String text = (String) msg.obj;
            ToastUtil.showToast(context, text, Toast.LENGTH_SHORT);
            break;
        default:
            break;
        }
    }

    private void refreshView() {
        // The adapter gets the items and stats are reported only when there is something to show;
        // otherwise this acts like message 2 and also hides the list.
        if (items != null && items.size() > 0) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);

            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            reportItemStats();
        }
        else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tb_list, container, false);

        // initAdapters must run before initViews, because initViews sets the adapter on the list
        // view.
        initAdapters();
        initViews();
        // Matched by the unregister call in onDestroyView.
        AppInfoManager.getInstance(getActivity()).register(this);
        return rootView;
    }

    private void initAdapters() {
        imageLoader = new ImageLoader(context, R.drawable.tb_app_default);
        toolboxManager = ConfigManager.getDownloadManager(context);

        adapter = new ToolboxListAdapter(activity, imageLoader, getGroupType());

        cacheStore = ToolboxInstallStatusManager.getInstance(context);
        groupType = getGroupType();

        // Only these two group types get an adapter category; any other type leaves it unset.
        if (groupType.equals("toolbox_game")) {
            adapter.setCategory("toolbox_gs");
        } else if (groupType.equals("toolbox_application")) {
            adapter.setCategory("toolbox_as");
        }
    }

    private void initViews() {
        listView = (ToolBoxListView) findViewById(R.id.list);
        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        loadingView.setLoadingText(R.string.loading_data);
        emptyView = (DXEmptyView) findViewById(R.id.empty);
        emptyView.setImage(R.drawable.ic_failed_view);
        emptyView.setTips(R.string.loading_empty_tips);
        emptyView.setOnClickListener(new EmptyRetryClickListener(this));
        listView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ToolboxItemClickListener(this));
    }

    final void loadMaterials() {
        TaskExecutor.getInstance().executeUi(new MaterialLoadTask(this));
    }

    void saveItems(List items) {
        this.items.clear();
        // Packages that are already installed start in ui state 3, the state whose loss
        // onItemStatusChanged reports as a removal.
        for (TBConfigItem cfg : (List<TBConfigItem>) items) {
            ToolboxItem item = new ToolboxItem(cfg, groupType, this);
            if (PackageHelper.isPackageInstalled(context, cfg.pkgName)) {
                item.uiState = 3;
            }
            this.items.add(item);
        }
        // Sorting runs before refreshStatus, and both work on the wrapped list.
        cacheStore.sortByStatus(this.items);
        cacheStore.refreshStatus(toolboxManager, groupType, this.items);
    }

    private void reportItemStats() {
        TaskExecutor.getInstance().executeBkg(new ItemStatsTask(this));
    }

    void reportItemClick(int position, TBConfigItem item) {
        String eventId = null;

        // Chooses the event id as ItemStatsTask does, but with click ids. selectedGroup must
        // already be set by MaterialLoadTask, which happens before any row can show.
        if (selectedGroup.exchangeType.equals("toolbox_type_game")) {
            // at any materials list of game
            eventId = "toolbox_gcc";
        } else if (selectedGroup.exchangeType.equals("toolbox_type_application")) {
            // at any materials list of application
            eventId = "toolbox_acc";
        }
        if (!TextUtils.isEmpty(eventId)) {
            JSONObject event = new JSONObject();
            try {
                // The adapter position is 0-based, so the first row reports pos 1, matching
                // ItemStatsTask.
                event.put("pos", position + 1);
                event.put("pkg_name", item.pkgName);
                event.put("toolbox_ln", TBJsonUtils.getCategoryTitle(context.getApplicationContext(), item.flagType));
                event.put("toolbox_ha", item.hasAd);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatsReporter.getInstance(context).report(eventId, event);
        }
    }

    private void refreshItem(ToolboxItem item) {
        // Ignores null items and items the adapter no longer holds, such as updates arriving after
        // onDestroyView has cleared it.
        if (item != null && adapter.containsItem(item)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the flagged sync variant, whereas onDestroyView calls plain syncTasks with the same
        // adapter.
        DownloadHelper.syncTasksWithFlag(toolboxManager, groupType, true, new ExposureListener[] { adapter });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is emptied and detached, and the listeners are removed, before the tasks are
        // synced and the app-event registration is dropped.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
        listView.setOnLongClickListener(null);
        DownloadHelper.syncTasks(toolboxManager, getGroupType(), adapter);
        AppInfoManager.getInstance(getActivity()).unregister(this);
    }

    /**
     * This groupType parameter hides the field of the same name; the click listener passes in the
     * field.
     */
    void openDownloadPage(TBConfigItem item, String groupType) {
        Intent intent = new Intent(context, ToolboxDownloadActivity.class);
        intent.putExtra("extra.data", item);
        intent.putExtra("extra.project", groupType);
        intent.putExtra("extra.longdesc", item.appLongDesc);
        intent.putExtra("extra.module", true);
        startActivity(intent);
    }

    protected abstract String getGroupType();

    protected abstract int getGroupKind();

    @Override
    public void onItemUpdated(ToolboxItem item) {
        // Sent through handler rather than refreshing directly; handleMessage case 3 then calls
        // refreshItem.
        handler.obtainMessage(3, item).sendToTarget();
    }

    @Override
    public void onItemStatusChanged(ToolboxItem item, boolean dueToAction, int oldState, int newState) {
        // Only a move out of state 3 shows the removal toast; the text is built here and shown by
        // handleMessage case 4.
        if (oldState == 3 && newState != 3) {
            String msg = context.getString(R.string.remove_toolbox_item_success, item.getConfig().appName);
            handler.obtainMessage(4, msg).sendToTarget();
        }
    }

    @Override
    public void onAppEvent(AppEvent event) {
        if (event == null) {
            return;
        }

        if (event instanceof AppChangeEvent) {
            AppChangeEvent ae = (AppChangeEvent) event;
            // Types 2 and 4 go to ShowItemTask and type 3 to HideItemTask, while other types and
            // events that are not change events are ignored. Posting to listView queues the
            // adapter update on the view's message queue.
            if (ae.type == 2 || ae.type == 4) {
                listView.post(new ShowItemTask(this, ae));
            } else if (ae.type == 3) {
                listView.post(new HideItemTask(this,ae));
            }
        }
    }

    public void ensureLoaded() {
        // Loads only on the first call; later calls do nothing, even if that first load ended
        // empty.
        if (!loadStarted) {
            loadMaterials();
            loadStarted = true;
        }
    }
}
