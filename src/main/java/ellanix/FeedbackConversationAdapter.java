package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The messages of one feedback topic, oldest first.
 */
public class FeedbackConversationAdapter extends BaseAdapter {
    protected final Context context;
    private final ArrayList<ReplyEntry> messages = new ArrayList<ReplyEntry>();

    public FeedbackConversationAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(ArrayList<ReplyEntry> list) {
        messages.clear();
        addMessages(list);
    }

    public void addMessages(ArrayList<ReplyEntry> list) {
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(rowText(messages.get(position)));
        return view;
    }

    /** The text of one row. */
    protected CharSequence rowText(ReplyEntry entry) {
        return entry.getContent();
    }
}
