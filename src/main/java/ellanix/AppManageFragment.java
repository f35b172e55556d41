/*
 * Shows an app list supplied by an AppMgrCounter and switches the screen between loading, empty
 * and content states. onCreateView builds the model, registers this fragment as its listener and
 * starts a LoadAppsTask2, whose result comes back through showApps; onRefresh repeats that load.
 * Row buttons and option choices lead to openManage, which opens the item's package details
 * through PackageHelper, or to shareApp, which offers the app's source file through a share
 * chooser. Both of these report a statistic. onDestroy unregisters this fragment from the model
 * and then releases it.
 */
package ellanix;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXLoadingInside;
import com.daldato.optimizer.ui.DXPageBottomButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManageFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionCallback, RefreshListener, OptionChoiceListener {
    private AppListAdapter4 adapter;

    private ListView listView;

    /**
     * Item waiting for an option choice; onChoice acts on it and then clears it, and does nothing
     * while it is null.
     */
    private AppItem pendingItem;

    private Resources resources = null;

    /**
     * Number of apps from the last showApps call, used in the count text.
     */
    private int count = 0;

    private DXEmptyView emptyView;

    private View contentView;

    private DXLoadingInside loadingView;

    private DXPageBottomButton bottomButton;

    /**
     * Starts empty so the adapter built in initViews has a list before the first load finishes;
     * showApps later replaces it with a fresh copy.
     */
    private List apps = new ArrayList();

    private View emptyContainer;

    private TextView countText;

    private int itemPadding;

    AppMgrCounter appModel;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.appmanage_fragment, container, false);
        // The model must exist before the load task starts, because the task reads appModel from
        // its background thread.
        appModel = new AppMgrCounter(activity);
        appModel.addListener(this);

        // Starting the task before initViews does not race with it: onPostExecute runs on the main
        // thread, which is busy in this method, so showApps only runs once the views below exist.
        new LoadAppsTask2(this).execute();
        initViews();

        return rootView;
    }

    public void initViews() {
        resources = getResources();
        listView = (ListView) rootView.findViewById(R.id.asv_sort);
        loadingView = (DXLoadingInside) rootView.findViewById(R.id.loading);
        loadingView.setProgress(0);
        emptyContainer = rootView.findViewById(R.id.empty_container);
        emptyView = (DXEmptyView) rootView.findViewById(R.id.empty_view);
        bottomButton = (DXPageBottomButton) rootView.findViewById(R.id.bottom_btn);
        countText = (TextView) rootView.findViewById(R.id.whitelist_msg);
        bottomButton.setText(R.string.app_manage_share);
        emptyView.setTips(getEmptyTip());
        emptyView.setImage(R.drawable.app_manage_empty);
        contentView = rootView.findViewById(R.id.content_keeper);
        itemPadding = resources.getDimensionPixelSize(R.dimen.app_manage_item_padding);
        adapter = new AppListAdapter4(this, activity, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Only the loading view is visible until showApps picks the empty or content state.
        showLoading();
    }

    @Override
    public void onChoice(int type) {
        if (pendingItem != null) {
            switch (type) {
                // 0 opens the app details and 1 shares the source file; any other value just drops
                // the pending item.
                case 0:
                    openManage(pendingItem);
                    ActionUtils.setActive(false);
                    break;
                case 1:
                    shareApp(pendingItem);
                    ActionUtils.setActive(false);
                    break;
                default:
                    break;
            }
            pendingItem = null;
        }
    }

    private int getEmptyTip() {
        return R.string.app_manage_empty_tips;
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    void showApps(List data) {
        loadingView.setVisibility(View.GONE);
        // Copies data so later changes to the caller's list do not reach the adapter. For example,
        // 3 apps put 3 into the count string and show the list, while 0 apps show the empty view
        // and leave the adapter unchanged.
        apps = new ArrayList(data);
        count = apps.size();
        if (count > 0) {
            countText.setText(getString(R.string.app_manage_count, count));
            adapter.setItems(apps);
            adapter.notifyDataSetChanged();
            showContent();
        } else {
            showEmpty();
        }
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) { 
    }

    /**
     * Long clicks are consumed by returning true, with no other action.
     */
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }

    void openManage(AppItem item) {
        PackageHelper.showAppDetails(activity, item.info.getPackageName());
        StatsReporter.getInstance(activity).report("am", "my_apps_manage", 1);
    }

    private void shareApp(AppItem item) {
        File data = new File(item.info.getSourcePath());

        // The source path may no longer exist on disk, so a toast is shown instead of starting a
        // share.
        if (data.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("application/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(data));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, null));
        } else {
            ToastUtil.show(activity, R.string.app_manage_file_missing, Toast.LENGTH_SHORT);
        }

        // The statistic is reported whether or not the file was found.
        StatsReporter.getInstance(activity).report("am", "my_apps_share", 1);
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        appModel.removeListener(this); //unregister the listener
        appModel.release();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // An AsyncTask instance can execute only once, so each refresh builds a new task.
        new LoadAppsTask2(this).execute();
    }
}
