/*
 * Shows the replies of one feedback topic and sends new messages to it. The topic id comes from
 * the launching intent and is looked up in the in-memory FeedbackTopicManager, so the screen
 * closes when the id is missing or not cached. Page loads and submissions go through
 * FeedbackRequestManager with this fragment as the ReplyCallback; results come back in onReplies
 * and are applied on the UI thread by ConversationUpdateRunnable.
 */
package ellanix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.daldato.optimizer.module.feedback.view.FeedbackConversationBottomBar;

import java.util.ArrayList;

public class FeedbackConversationFragment extends FeedbackBaseFragment implements View.OnClickListener, ReplyCallback {

    /** Topic id */
    private String topicId;

    private ReplyEntry topic;

    ListView listView;
    FeedbackConversationAdapter adapter;
    FeedbackConversationBottomBar bottomBar;

    private Button sendButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.feedback_conversation_activity, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super runs initViews first, so the list, adapter and bottom bar exist before resetPage
		// loads data into them.
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		topicId = IntentExtrasReader.getStringExtra(activity.getIntent(),
				"topic_id");
		if (TextUtils.isEmpty(topicId)) {
			activity.finish();
			return;
		}

		topic = FeedbackTopicManager.getInstance(activity).getTopic(topicId);

		// Topics are cached only when the feedback list loads them, so an id that was not loaded
		// in this process closes the screen.
		if (topic == null) {
			activity.finish();
			return;
		}

        feedbackManager.saveDraft(topic);

		// 刷新会话界面
		resetPage();

        ActionBarUtils.showDialog(activity, R.id.titlebar, R.string.feedback_complete_message,
                new ConversationFinishCallback(this, activity));
    }

	@Override
	protected void initViews() {
		super.initViews();
		Activity activity = getActivity();
		listView = (ListView) activity.findViewById(R.id.feedback_conversation_list);
        adapter = new FeedbackConversationAdapter(activity);
		listView.addHeaderView(feedbackListMoreView);
		listView.setAdapter(adapter);

        bottomBar = (FeedbackConversationBottomBar) activity.findViewById(R.id.conversation_bottom_bar);
		sendButton = (Button) bottomBar.findViewById(R.id.feedback_send_button);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void loadData(int action) {
		super.loadData(action);
		// The action code (0 reload, 1 older page) is passed along and returned unchanged in
		// onReplies.
		feedbackManager.getRepliesByPage(action, page, topic, this);
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		switch (view.getId()) {
		case R.id.feedback_send_button:
			bottomBar.collapse();
			String text = bottomBar.getContentView().getText().toString().trim();
            // The bottom bar is collapsed before these checks run, whatever their outcome.
            if (!NetworkUtils2.isNetworkConnected(getActivity())) {
				ToastUtil.showResToast(getActivity(), R.string.feedback_net_error, Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(text)) {
                ToastUtil.showResToast(getActivity(), R.string.feedback_content_tip_empty, Toast.LENGTH_SHORT);
			} else {
                TopicEntry topicEntity = new TopicEntry(topic.getId(), text);
                // Action 3 marks a submission; ConversationUpdateRunnable re-enables the bar and
                // reloads page 1 when it finishes.
                feedbackManager.submitTopic(3, topicEntity, this);
				// Disabling the bar blocks further sends until the result re-enables it, on
				// success or on failure.
				bottomBar.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onReplies(int action, int success, ArrayList<ReplyEntry> data) {
		// A null activity means the fragment is detached, and the result is dropped.
		Activity activity = getActivity();
		if (activity != null) {
            activity.runOnUiThread(new ConversationUpdateRunnable(this, success, action, data));
		}
	}
}
