/*
 * Base for the feedback list and conversation screens, with shared paging and footer state. After
 * onActivityCreated sets feedbackManager it calls initViews, so overrides can use the manager.
 * resetPage (action 0, page 1) and loadMore (action 1, next page) both go through loadData, which
 * subclasses override to send the request after calling super.
 */
package ellanix;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.feedback.view.FeedbackListMoreView;

public abstract class FeedbackBaseFragment extends BaseFragment {

    /**
     * Pages are 1-based; loadMore raises the page before loading it.
     */
    protected int page = 1;
    /**
     * Time of the last repeat tip, used to show it at most once every 2000 ms.
     */
    private long lastToastTime;
    protected FeedbackListMoreView feedbackListMoreView;
    protected FeedbackRequestManager feedbackManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		feedbackManager = FeedbackRequestManager.getInstance(getActivity());
		initViews();
	}

	protected void initViews() {
		feedbackListMoreView = (FeedbackListMoreView) View.inflate(getActivity(), R.layout.feedback_list_more_view, null);
		feedbackListMoreView.findViewById(R.id.feedback_list_more).setOnClickListener(new FeedbackMoreClickListener(this));
	}

	protected void resetPage() {
		page = 1;
		loadData(0);
	}

	protected void loadMore() {
		page++;
		loadData(1);
	}

	/**
	 * Only the footer's loading state is set here, and only while a network is connected;
	 * subclasses make the request.
	 */
	protected void loadData(int action) {
		if (NetworkUtils2.isNetworkConnected(getActivity())) {
			feedbackListMoreView.setStatus(2);
		}
	}

	/**
	 * 更新底部
	 * @param datanum 0 - 更新结束， 10 - 可能有更多
	 */
	protected void updateFooterStatus(int datanum) {
		// For example, 10 items set status 1, 7 items set status 0, and 0 items or a failure set
		// status 3.
		switch (datanum) {
		case 0:
			feedbackListMoreView.setStatus(3);
			break;
		case 10:
			feedbackListMoreView.setStatus(1);
			break;
		default:
			feedbackListMoreView.setStatus(0);
			break;
		}
	}

    protected void showRepeatTip() {
        long now = System.currentTimeMillis();
        if (now - lastToastTime > 2000) {
            lastToastTime = now;
            ToastUtil.showToast(getActivity(), R.string.feedback_repeat_tip, Toast.LENGTH_SHORT);
        }
    }

}
