/*
 * Lists feedback topics page by page and opens a conversation or the new-topic screen. Page loads
 * go through FeedbackRequestManager with this fragment as the TopicCallback, and
 * FeedbackListUpdateRunnable applies the results on the UI thread. The needRefresh flag, set when
 * the new-topic screen returns RESULT_OK, makes onResume reload page 1 instead of only redrawing
 * the list.
 */
package ellanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldato.optimizer.module.feedback.FeedbackConversationActivity;
import com.daldato.optimizer.module.feedback.FeedbackNewTopicActivity;
import com.daldato.optimizer.module.policepublicjoint.PPFeedbackActivity;
import com.daldato.optimizer.ui.DXEmptyView;

import java.util.ArrayList;

public class FeedbackListFragment extends FeedbackBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TopicCallback {

    private ListView listView;

    /**
     * Written by onActivityResult and cleared by FeedbackListUpdateRunnable after a reload.
     */
    boolean needRefresh;

    /**
     * Makes the statistics event in onStart fire once per fragment instance.
     */
    private boolean hasReported;

    FeedbackListAdapter adapter;
    DXEmptyView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.feedback_list_fragment, container, false);
	}

    @Override
    public void onStart() {
        super.onStart();
        if (!hasReported) {
            if (activity instanceof PPFeedbackActivity) {
                StatsReporter.getInstance(activity).report("pp_ctg", "pprqs", 1);
            }
            hasReported = true;
        }
    }

    @Override
	protected void initViews() {
		super.initViews();
		Activity activity = getActivity();
		listView = (ListView) activity.findViewById(R.id.feedback_list);
		emptyView = (DXEmptyView) activity.findViewById(R.id.empty_view);
        // The empty view is set up once, here, from the network state at that moment; only the
        // offline version gets a click listener that retries.
        if (NetworkUtils2.isNetworkConnected(getActivity())) {
        	emptyView.setTips(null);
			emptyView.setImageVisibility(false);
        } else {
            emptyView.setImageAndTips(R.drawable.feedback_default, R.string.feedback_no_network);
            emptyView.setOnClickListener(new FeedbackEmptyClickListener(this));
        }
		activity.findViewById(R.id.new_topic_btn).setOnClickListener(this);
        adapter = new FeedbackListAdapter(activity);
		// The "more" view is added as a footer before setAdapter, and resetPage at the end of this
		// method starts the first load.
		listView.addFooterView(feedbackListMoreView);
		feedbackListMoreView.setParentList(listView);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		resetPage();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			resetPage();
		} else {
			adapter.notifyDataSetChanged();
		}
		// When launched with extra.from equal to 4, the new-topic screen opens once; setting the
		// extra to -1 stops it from opening again on each later resume.
		if (4 == IntentExtrasReader.
		        getIntExtra(getActivity().getIntent(), "extra.from", -1)) {
			getActivity().getIntent().putExtra("extra.from", -1);
			startActivityForResult(new Intent(getActivity(), FeedbackNewTopicActivity.class), 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void loadData(int action) {
		super.loadData(action);
		feedbackManager.getTopicsByPage(action, page, this);
	}

    @Override
    public void onTopics(int action, int success, ArrayList<ReplyEntry> topics) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FeedbackListUpdateRunnable(this, success, action, topics));
        }
    }

	@Override
	public void onClick(View v) {
	    if (v.getId() == R.id.new_topic_btn) {
			Intent intent = new Intent(getActivity(), FeedbackNewTopicActivity.class);
	    	if (activity instanceof PPFeedbackActivity) {
	    	    intent.putExtra("report_submit_of_policy_platform", true);
	    	    StatsReporter.getInstance(activity).report("pp_ctg", "ppqbc", 1);
	    	}
            startActivityForResult(intent, 0);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the new-topic screen; needRefresh becomes true only for RESULT_OK, and
        // onResume acts on it afterwards.
        if (requestCode == 0) {
			Activity activity = getActivity();
			needRefresh = resultCode == activity.RESULT_OK;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			ReplyEntry reply = (ReplyEntry) adapter.getItem(position);
			if (reply != null) {
				String topicId = reply.getId();
                Intent intent = new Intent(getActivity(), FeedbackConversationActivity.class);
				// The conversation screen looks this id up in FeedbackTopicManager, which
				// FeedbackListUpdateRunnable fills with each loaded page.
				intent.putExtra("topic_id", topicId);
				startActivity(intent);
		        if (activity instanceof PPFeedbackActivity) {
		            StatsReporter.getInstance(activity).report("pp_ctg",
		                    "ppqlc", 1);
		        }
			}
        }
    }

}
