package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;
import com.daldato.optimizer.module.toolbox.TBConfigItem;
import com.daldato.optimizer.module.toolbox.ToolBoxListView;
import com.daldato.optimizer.module.toolbox.ToolboxDownloadActivity;
import com.daldato.optimizer.module.toolbox.ToolboxSingleTopicLayout;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbox's recommend tab (groups of tab key "toolbox_v3"): banner groups in a pager, the
 * first single-topic group in its card and the apps of the list groups below. Loading runs in the
 * background; results come back to the handler: 1 loaded, 2 empty, 3 open the detail page of
 * msg.obj, 4 nothing to open, 5 open msg.obj's address.
 */
public class ToolboxFragment extends BaseFragment implements ActivityHook, ToolboxItemListener,
        AdapterView.OnItemClickListener {
    Handler handler;
    ImageLoader imageLoader;
    private ViewPager bannerPager;
    private ToolboxSingleTopicLayout singleTopic;
    private ToolBoxListView listView;
    private DXLoadingInside loadingView;
    private DXEmptyView emptyView;
    private ToolboxListAdapter adapter;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.toolbox_recommend_fragment, container, false);
        handler = new UiHandler(this);
        imageLoader = new ImageLoader(context, R.drawable.tb_app_default);
        bannerPager = (ViewPager) findViewById(R.id.banner_pager);
        singleTopic = (ToolboxSingleTopicLayout) findViewById(R.id.single_topic);
        singleTopic.setActivity(activity);
        listView = (ToolBoxListView) findViewById(R.id.list);
        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        loadingView.setLoadingText(R.string.loading_data);
        emptyView = (DXEmptyView) findViewById(R.id.empty);
        emptyView.setImage(R.drawable.ic_failed_view);
        emptyView.setTips(R.string.loading_empty_tips);
        adapter = new ToolboxListAdapter(activity, imageLoader, "toolbox");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            TaskExecutor.getInstance().executeBkg(new Runnable() {
                public void run() {
                    loadGroups();
                }
            });
        }
    }

    private void loadGroups() {
        List groups = SafeToolsLoader.getToolboxV3(context);
        List banners = new ArrayList();
        List topicItems = null;
        List apps = new ArrayList();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            MaterialGroupItem group = (MaterialGroupItem) groups.get(i);
            if (MaterialGroupItem.GROUP_TYPE_BANNER.equals(group.exchangeType)) {
                banners.add(group);
            } else if (MaterialGroupItem.GROUP_TYPE_SINGLE_TOPIC.equals(group.exchangeType)) {
                if (topicItems == null) {
                    topicItems = toItems(SafeToolsLoader.loadFilteredItems(context, group), "toolbox_single_topic");
                }
            } else {
                apps.addAll(toItems(SafeToolsLoader.loadFilteredItems(context, group), "toolbox"));
            }
        }
        if (banners.isEmpty() && apps.isEmpty() && (topicItems == null || topicItems.isEmpty())) {
            handler.obtainMessage(2).sendToTarget();
        } else {
            handler.obtainMessage(1, new Object[] { banners, topicItems, apps }).sendToTarget();
        }
    }

    private List toItems(List configs, String source) {
        List items = new ArrayList();
        for (int i = 0; configs != null && i < configs.size(); i++) {
            items.add(new ToolboxItem((TBConfigItem) configs.get(i), source, this));
        }
        return items;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Object[] result = (Object[]) msg.obj;
                List banners = (List) result[0];
                loadingView.setVisibility(View.GONE);
                if (!banners.isEmpty()) {
                    bannerPager.setAdapter(new BannerPagerAdapter2(this, banners));
                    bannerPager.setVisibility(View.VISIBLE);
                }
                if (result[1] != null && !((List) result[1]).isEmpty()) {
                    singleTopic.setAdapterItems((List) result[1]);
                    singleTopic.setVisibility(View.VISIBLE);
                }
                adapter.setItems((List) result[2]);
                ToolboxInstallStatusManager.getInstance(context).refreshStatus(
                        ConfigManager.getDownloadManager(context), "toolbox", adapter.getItems());
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                break;
            }
            case 2:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 3:
                openDetailPage((TBConfigItem) msg.obj, "toolbox_banner");
                break;
            case 4:
                ToastUtil.showToast(context, R.string.tb_no_app, Toast.LENGTH_SHORT);
                break;
            case 5:
                launchActivity(WebBrowserIntents.createIntent(context, null, ((TBConfigItem) msg.obj).pkgName, true, true));
                break;
        }
    }

    /**
     * Opens the first app of group in the background: its detail page, or with toInstall its
     * address (type 102 groups). from is where the tap came from (1: banner).
     */
    void loadAndOpenGroup(final MaterialGroupItem group, final boolean toInstall, int from) {
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            public void run() {
                List items = SafeToolsLoader.loadFilteredItems(context, group);
                if (items == null || items.isEmpty()) {
                    handler.obtainMessage(4).sendToTarget();
                } else {
                    handler.obtainMessage(toInstall ? 5 : 3, items.get(0)).sendToTarget();
                }
            }
        });
    }

    private void openDetailPage(TBConfigItem configItem, String project) {
        Intent intent = new Intent(context, ToolboxDownloadActivity.class);
        intent.putExtra("extra.data", configItem);
        intent.putExtra("extra.project", project);
        intent.putExtra("extra.module", true);
        launchActivity(intent);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openDetailPage(adapter.getItemAt(position).getConfig(), "toolbox");
    }

    public void onItemStatusChanged(ToolboxItem item, boolean installed, int status, int errorCode) {
        onItemUpdated(item);
    }

    public void onItemUpdated(ToolboxItem item) {
        listView.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                singleTopic.refreshButtons();
            }
        });
    }
}
