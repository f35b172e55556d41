package ellanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daldato.common.ui.view.PinnedHeaderExpandableListView;
import com.daldato.optimizer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The browser safe-payment page: SafeUrlLoadTask checks the browsers' safe-URL results and shows
 * either the pass view (with the browser to use) or the risky payment pages grouped by day.
 * Installing or removing a watched app reloads it (AppListListener).
 */
class SafeUrlPage {
    final Activity activity;
    final View loadingView;
    final View riskLayout;
    final View secureLayout;
    final View emptyView;
    final TextView headerText;
    final TextView secureText;
    final PinnedHeaderExpandableListView listView;
    final RiskAdapter adapter;
    /** DataManager entry type of the watched apps. */
    int queryType = 1;
    LinkedHashMap<String, String> browserLinks;
    boolean isSecure;
    String browserPackage;
    String downloadUrl;
    boolean needDownload;
    List riskItems = new ArrayList();
    List itemData = new ArrayList();
    final BroadcastReceiver safeUrlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new SafeUrlLoadTask(SafeUrlPage.this).execute();
        }
    };

    SafeUrlPage(Activity activity, View root) {
        this.activity = activity;
        loadingView = root.findViewById(R.id.safeurl_loading);
        riskLayout = root.findViewById(R.id.safeurl_risk);
        secureLayout = root.findViewById(R.id.safeurl_secure);
        emptyView = root.findViewById(R.id.safeurl_empty);
        headerText = (TextView) root.findViewById(R.id.safeurl_header);
        secureText = (TextView) root.findViewById(R.id.safeurl_secure_text);
        listView = (PinnedHeaderExpandableListView) root.findViewById(R.id.safeurl_list);
        adapter = new RiskAdapter(activity);
        new AppListListener(this, activity);
    }

    /** The logged payment pages that were not safe (status other than 1), newest first. */
    List loadRiskItems(String packageName) {
        List items = new ArrayList();
        for (Object log : DataManager.getInstance(activity).getLogs()) {
            if (((PayLogRecord) log).status != 1) {
                items.add(log);
            }
        }
        return items;
    }

    /** A browser is offered for download only when it is not installed. */
    boolean isCandidateBrowser(String packageName) {
        return !isInstalled(packageName);
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Groups riskItems by day: each group is a list whose items are the day's records. */
    void updateItemData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List groups = new ArrayList();
        List titles = new ArrayList();
        for (Object obj : riskItems) {
            PayLogRecord log = (PayLogRecord) obj;
            String day = format.format(Long.valueOf(Long.parseLong(log.time)));
            int index = titles.indexOf(day);
            if (index < 0) {
                titles.add(day);
                groups.add(new ArrayList());
                index = titles.size() - 1;
            }
            ((List) groups.get(index)).add(log);
        }
        adapter.titles = titles;
        itemData = groups;
    }

    void updateHeaderData() {
        if (headerText != null) {
            headerText.setText(activity.getString(R.string.safeurl_risk_header, riskItems.size()));
        }
    }

    void showSecureResult() {
        riskLayout.setVisibility(View.GONE);
        secureLayout.setVisibility(View.VISIBLE);
        secureText.setText(activity.getString(needDownload ? R.string.safeurl_secure_download
                : R.string.safeurl_secure, browserPackage));
    }

    /** The shown browser was installed or removed: a download is needed only while it is missing. */
    void handleAppChanged(AppItem2 app) {
        if (app != null && app.entry != null && app.entry.key.equals(browserPackage)) {
            needDownload = !isInstalled(browserPackage);
        }
    }

    /** Day groups of risky payment pages; the pinned header shows the top day. */
    static class RiskAdapter extends BaseExpandableListAdapter implements OnHeaderUpdateListener {
        final Activity activity;
        List groups;
        List titles = new ArrayList();

        RiskAdapter(Activity activity) {
            this.activity = activity;
        }

        void setData(List data) {
            groups = data;
            notifyDataSetChanged();
        }

        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        public int getChildrenCount(int group) {
            return ((List) groups.get(group)).size();
        }

        public Object getGroup(int group) {
            return titles.get(group);
        }

        public Object getChild(int group, int child) {
            return ((List) groups.get(group)).get(child);
        }

        public long getGroupId(int group) {
            return group;
        }

        public long getChildId(int group, int child) {
            return child;
        }

        public boolean hasStableIds() {
            return false;
        }

        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
            TextView text = view instanceof TextView ? (TextView) view : new TextView(activity);
            text.setText((String) getGroup(group));
            return text;
        }

        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
            TextView text = view instanceof TextView ? (TextView) view : new TextView(activity);
            text.setText(((PayLogRecord) getChild(group, child)).address);
            return text;
        }

        public boolean isChildSelectable(int group, int child) {
            return false;
        }

        public View getPinnedHeader() {
            return new TextView(activity);
        }

        public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
            ((TextView) headerView).setText(firstVisibleGroupPos < 0 ? "" : (String) getGroup(firstVisibleGroupPos));
        }
    }
}
