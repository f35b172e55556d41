/*
 * Provides a shared medal list screen: a pinned-header list, an empty view and a bottom button
 * inside a layout with a loading section and a data section. A UI handler is built in onCreate,
 * and handleMessage reacts only to codes 100 and 101. Code 100 ends the loading state and shows
 * either the list or the empty view, depending on the adapter; 101 only refreshes the rows. An
 * adapter that also implements the item-click or long-click listener interfaces is wired in as its
 * own listener.
 */
package ellanix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.daldato.common.ui.view.PinnedHeaderListView;
import com.daldato.optimizer.ui.DXEmptyView;
import com.daldato.optimizer.ui.DXPageBottomButton;

/**
 * Subclasses supply the adapter, the load task and the button text. Loading starts once the view
 * exists, and onDestroyView() cancels a task that is still running.
 */
public abstract class BaseMedalListFragment extends BaseFragment implements View.OnClickListener, ActivityHook {
    protected PinnedHeaderListView listView;
    protected DXPageBottomButton bottomButton;
    protected DXEmptyView emptyView;

    /**
     * Built in onCreate, before any view exists, so it is ready before the load task starts in
     * onViewCreated.
     */
    protected Handler handler;

    /**
     * Kept so onDestroyView can cancel the task if it is still running.
     */
    private AsyncTask loadTask;
    private BaseAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handler = new UiHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 100 hides the loading section and shows the data section; a null or empty adapter
        // then shows the empty view in place of the list.
        if (msg.what == 100) {
            if (adapter != null) adapter.notifyDataSetChanged();
            findViewById(R.id.loading_anim_layout).setVisibility(View.GONE);
            findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
            if (adapter == null || adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (msg.what == 101) {
            // Code 101 only notifies the adapter and leaves visibility unchanged.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the inherited rootView field as well as returned.
        rootView = inflater.inflate(R.layout.medal_list_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and the adapter are set up before the task starts, because handleMessage uses
        // emptyView, listView and the adapter.
        initViews();
        loadTask = createLoadTask();
        if (loadTask != null) {
            // With a null task nothing loads, and the loading section stays visible until a
            // code-100 message arrives.
            loadTask.execute(new Void[0]);
        }
    }

    protected void initViews() {
        emptyView = (DXEmptyView) findViewById(R.id.empty_view);
        bottomButton = (DXPageBottomButton) findViewById(R.id.page_bottom_button);
        bottomButton.setOnClickListener(this);
        bottomButton.setText(getBottomButtonTextId());
        listView = (PinnedHeaderListView) findViewById(R.id.list);
        // Sets the list's header valid height from the dimension resource.
        listView.setHeaderValidHeight(getResources().getDimensionPixelSize(R.dimen.appmgr_uninstall_header_valid_height));
        // If createAdapter returns null, no adapter or item listeners are set, and a later
        // code-100 message shows the empty view.
        adapter = createAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(getItemClickListener());
            listView.setOnItemLongClickListener(getItemLongClickListener());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button is handled here; clicks from other views are ignored.
        if (v == bottomButton) {
            onBottomButtonClick();
        }
    }

    protected AdapterView.OnItemClickListener getItemClickListener() {
        // Returns the adapter as the listener when it implements the interface, and null
        // otherwise; subclasses can override this to supply their own listener.
        return adapter instanceof AdapterView.OnItemClickListener ?
                (AdapterView.OnItemClickListener) adapter : null;
    }

    protected AdapterView.OnItemLongClickListener getItemLongClickListener() {
        return adapter instanceof AdapterView.OnItemLongClickListener ?
                (AdapterView.OnItemLongClickListener) adapter : null;
    }

    /**
     * Does nothing by default; subclasses override it to act on the bottom button.
     */
    protected void onBottomButtonClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) lets a running task be interrupted; a task that is already cancelled is
        // skipped.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    protected abstract int getBottomButtonTextId();

    protected abstract AsyncTask createLoadTask();

    protected abstract BaseAdapter createAdapter();
}
