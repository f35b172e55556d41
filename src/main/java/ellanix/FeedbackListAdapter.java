package ellanix;

import android.content.Context;

import java.util.ArrayList;

/**
 * The user's feedback topics, one row each: the first message, and a mark when support answered.
 */
public class FeedbackListAdapter extends FeedbackConversationAdapter {

    public FeedbackListAdapter(Context context) {
        super(context);
    }

    public void setTopics(ArrayList<ReplyEntry> list) {
        setMessages(list);
    }

    public void addTopics(ArrayList<ReplyEntry> list) {
        addMessages(list);
    }

    @Override
    protected CharSequence rowText(ReplyEntry topic) {
        return topic.hasNewReply() ? context.getString(R.string.feedback_new_reply_mark, topic.getContent())
                : topic.getContent();
    }
}
