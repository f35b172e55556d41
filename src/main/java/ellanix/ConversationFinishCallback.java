package ellanix;

import android.app.Activity;

class ConversationFinishCallback implements ActionCallback {

    final FeedbackConversationFragment owner;

    final Activity activity;

    ConversationFinishCallback(FeedbackConversationFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

	/**
	 * Runs when the title bar's back is taken and closes the conversation screen.
	 */
	@Override
	public void onFinish() {
        // 关闭此会话界面
        activity.finish();
	}
}
