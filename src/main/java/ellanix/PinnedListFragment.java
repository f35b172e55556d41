/*
 * Abstract base for list screens with a pinned-header list, a summary header and an empty hint.
 * Subclasses supply the adapter, the summary text and the load task. Each onResume builds and
 * starts a new load task, and onPause cancels it. Display changes are driven by message codes
 * handled in handleMessage: 101 shows progress, and 100 shows the list or the empty hint. Codes
 * 102 and 103 mark calls or messages as read, and 104 opens the family guard dialog.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.common.ui.view.AutoScaleImageView;
import com.daldato.common.ui.view.PinnedHeaderListView;
import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;
import com.daldato.optimizer.module.antispam.spamcall.CallStateService;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardDialogActivity;
import com.daldato.optimizer.module.mms.ui.ConversationList;
import com.daldato.optimizer.ui.DXEmptyView;

public abstract class PinnedListFragment extends BaseFragment implements View.OnClickListener, ActivityHook {

    /**
     * Created in onCreate as a UiHandler built from this fragment.
     */
    protected Handler handler;
    
    protected View actionView;
    
    protected TextView summaryView;
    
    protected AutoScaleImageView imageView;
    
    private View emptyHintView;
    
    protected PinnedHeaderListView listView;
    
    protected DXEmptyView emptyView;
    
    protected BaseAdapter adapter;
    
    protected Context context;

    protected Resources resources;
    
    /**
     * Task started by the latest onResume, kept so that onPause can cancel it.
     */
    private AsyncTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new UiHandler(this);
        context = activity.getApplicationContext();
        resources = activity.getResources();
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 100 means the data is ready. The adapter is refreshed first so the isEmpty check
        // below sees the new data.
        if (msg.what == 100) {
            // data loaded: show the list or the empty hint
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            findViewById(R.id.progress).setVisibility(View.GONE);
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            // A null adapter counts as empty, so a subclass that returns no adapter always shows
            // the empty hint.
            if (adapter == null || adapter.isEmpty()) {
                findViewById(R.id.summary_container).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyHintView.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.summary_container).setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                emptyHintView.setVisibility(View.GONE);
                // The summary is rebuilt only while an activity is attached. An
                // IllegalStateException from createSummary or setText is ignored, which leaves the
                // previous summary text in place.
                if (activity != null) {
                    try {
                        summaryView.setText(createSummary());
                    } catch (IllegalStateException e) {
                    }
                }
            }
        } else if (msg.what == 101) {
            // loading: show the progress view
            emptyHintView.setVisibility(View.GONE);
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            findViewById(R.id.header).setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (msg.what == 102) {
            // Code 102 marks stored calls as read, cancels alarm 1 and refreshes the call
            // notification with -1. Code 103 does the same for messages.
            LabelManager.getInstance().getCallStore(activity.getApplicationContext()).markCallsRead();
            AlarmHelper.cancel(activity.getApplicationContext(), 1);
            CallStateService.refreshNotification(activity.getApplicationContext());
            CallStateService.updateNotification(activity.getApplicationContext(), -1);
        } else if (msg.what == 103) {
            LabelManager.getInstance().getSmsStore(activity.getApplicationContext()).markMessagesRead();
            AlarmHelper.cancel(activity.getApplicationContext(), 1);
            CallStateService.refreshNotification(activity.getApplicationContext());
            CallStateService.updateNotification(activity.getApplicationContext(), -1);
        } else if (msg.what == 104) {
            // If msg.obj is missing or is another type, a fresh default model is used, so the
            // dialog still starts with whatever numbers that model holds.
            FamilyGuardModel newfamilyGuard = new FamilyGuardModel();
            if (msg.obj != null && msg.obj instanceof FamilyGuardModel) {
                newfamilyGuard = (FamilyGuardModel) msg.obj;
            }
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), FamilyGuardDialogActivity.class);
            intent.putExtra("guard_number", newfamilyGuard.getGuardNumber());
            intent.putExtra("becare_number", newfamilyGuard.getBeCareNumber());
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pinned_list2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected void initViews() {
        imageView = (AutoScaleImageView)findViewById(R.id.image);
        summaryView = (TextView)findViewById(R.id.summary);
        actionView = findViewById(R.id.more_action);
        actionView.setOnClickListener(this);
        emptyHintView = findViewById(R.id.empty_hint);
        emptyView = (DXEmptyView)findViewById(R.id.empty_view);
        imageView.setOnClickListener(this);
        listView = (PinnedHeaderListView)findViewById(R.id.list);
        // Sets the list's header height from the call_guide_header_height dimension, converted to
        // pixels.
        listView.setHeaderValidHeight(getResources().getDimensionPixelSize(R.dimen.call_guide_header_height));
        // createAdapter runs after every view above is assigned, so subclass code there can
        // already use them. The click listeners are attached only when an adapter exists, and each
        // one is the adapter itself if it implements that interface, otherwise null.
        adapter = createAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(getItemClickListener());
            listView.setOnItemLongClickListener(getItemLongClickListener());
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only the two views registered in initViews are
        // handled. Clicking the image opens the conversation list with entry source 2 and reports
        // the tip click.
        if (v == actionView) {
            onActionClick();
        } else if (v == imageView) {
            Intent toMms = new Intent();
            toMms.setClass(activity, ConversationList.class);
            toMms.putExtra("extra_entry_from", 2);
            launchActivity(toMms);
            MmsStatReporter.reportAntiTips(activity);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react to the more-action view.
     */
    protected void onActionClick() {
    }

    protected AdapterView.OnItemClickListener getItemClickListener() {
        return adapter instanceof AdapterView.OnItemClickListener ? (AdapterView.OnItemClickListener)adapter : null;
    }

    protected AdapterView.OnItemLongClickListener getItemLongClickListener() {
        return adapter instanceof AdapterView.OnItemLongClickListener ? (AdapterView.OnItemLongClickListener)adapter : null;
    }

    protected abstract Spannable createSummary();
    
    /**
     * May return null, in which case onResume starts nothing.
     */
    protected abstract AsyncTask createLoadTask();
    
    protected abstract BaseAdapter createAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // A new task is built on every resume because an AsyncTask instance can be executed only
        // once.
        loadTask = createLoadTask();
        if (loadTask != null) {
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) may interrupt background work that is still running. A task that is already
        // cancelled is left alone.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }
}
