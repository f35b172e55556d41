/*
 * Applies the result of a topic page load to FeedbackListFragment on the UI thread, updating the
 * footer, the adapter, the shared topic cache and the needRefresh flag.
 */
package ellanix;

import android.widget.Toast;

import java.util.ArrayList;

class FeedbackListUpdateRunnable implements Runnable {

    final FeedbackListFragment fragment;
    final int success;
    final int action;
    final ArrayList<ReplyEntry> messages;

    FeedbackListUpdateRunnable(FeedbackListFragment fragment, int success, int action,
        ArrayList<ReplyEntry> messages) {
        this.fragment = fragment;
        this.success = success;
        this.action = action;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (NetworkUtils2.isNetworkConnected(fragment.getActivity())) {
            // The "no feedback" tip is set only when online, so an offline empty list keeps its
            // no-network image and tip.
            fragment.emptyView.setTips(R.string.no_feedback);
        }
        if (success == 0) {
            switch (action) {
            case 0:
                // A full reload (action 0) replaces the topics and clears any pending refresh; an
                // appended page (action 1) leaves the flag alone.
                fragment.needRefresh = false;
                fragment.updateFooterStatus(messages.size());
                fragment.adapter.setTopics(messages);
                // Caching the topics lets FeedbackConversationFragment find any topic shown in the
                // list by its id.
                FeedbackTopicManager.getInstance(fragment.getActivity()).putTopics(messages);
                break;
            case 1:
                fragment.updateFooterStatus(messages.size());
                fragment.adapter.addTopics(messages);
                FeedbackTopicManager.getInstance(fragment.getActivity()).putTopics(messages);
                break;
            default:
                break;
            }
        } else {
            fragment.updateFooterStatus(0);
            // When a reload was pending, the failure only clears the flag; otherwise a toast is
            // shown only when the list already has rows, since an empty list shows the empty view
            // instead.
            if (fragment.needRefresh) {
                fragment.needRefresh = false;
            } else if (fragment.adapter.getCount() > 0) { // 已有数据时提示加载失败
                ToastUtil.showToast(fragment.getActivity(), R.string.feedback_list_net_error,
                        Toast.LENGTH_SHORT);
            }
        }
    }

}
