/*
 * Applies the outcome of a conversation reply load or a message submission to a
 * FeedbackConversationFragment. It is built by the fragment's onReplies callback and posted to the
 * UI thread, because it touches the fragment's list, adapter and bottom bar. The action code
 * selects the work: 0 replaces the messages, 1 appends an older page, and 3 finishes a send and
 * reloads the first page.
 */
package ellanix;

import java.util.ArrayList;

class ConversationUpdateRunnable implements Runnable {

    final FeedbackConversationFragment fragment;

    final int success;
    final int action;
    final ArrayList<ReplyEntry> messages;

    ConversationUpdateRunnable(FeedbackConversationFragment fragment, int success, int action,
        ArrayList<ReplyEntry> messages) {
        this.fragment = fragment;
        this.success = success;
        this.action = action;
        this.messages = messages;
    }

    @Override
    public void run() {
        // A success value of 0 means the request worked; any other value takes the failure branch
        // below.
        if (success == 0) {
            switch (action) {
            case 0:
                fragment.updateFooterStatus(messages.size());
                fragment.adapter.setMessages(messages);
                // The header "more" view sits at position 0, so position messages.size() is the
                // last message of the new list.
                fragment.listView.setSelection(messages.size()); // 滚动到最后一项
                break;
            case 1:
                fragment.updateFooterStatus(messages.size());
                fragment.adapter.addMessages(messages);
                // The +1 accounts for the header view; for example, 10 older messages put them at
                // positions 1 to 10 and select position 11, the first message that was already
                // shown.
                fragment.listView.setSelection(messages.size() + 1); // 滚动到新加项(+1, header view)
                break;
            case 3:
                // Action 3 is the submission started from the send button; clearing the input and
                // re-enabling the bar allows the next message to be sent.
                fragment.bottomBar.clearContent();
                fragment.bottomBar.setEnabled(true);
                fragment.resetPage(); // 清空当前数据，提交完毕，重置加载
                break;
            default:
                break;
            }
        } else {
            // A count of 0 puts the footer into its finished state, and the bar is re-enabled so a
            // failed send can be retried.
            fragment.updateFooterStatus(0);
            fragment.bottomBar.setEnabled(true);
        }
    }

}
