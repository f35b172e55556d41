package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The user's feedback topics, one row each: the first message, and a mark when support answered.
 */
public class FeedbackListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ReplyEntry> topics = new ArrayList<ReplyEntry>();

    public FeedbackListAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(ArrayList<ReplyEntry> list) {
        topics.clear();
        addTopics(list);
    }

    public void addTopics(ArrayList<ReplyEntry> list) {
        if (list != null) {
            topics.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < topics.size() ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ReplyEntry topic = topics.get(position);
        view.setText(topic.hasNewReply() ? context.getString(R.string.feedback_new_reply_mark, topic.getContent())
                : topic.getContent());
        return view;
    }
}
