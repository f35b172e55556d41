package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

/**
 * The server's suggestions under the search box. They come already matched to the typed text,
 * so the filter keeps every one.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<CharSequence> suggestions;

    public SuggestionAdapter(Context context, List<CharSequence> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public int getCount() {
        return suggestions.size();
    }

    public Object getItem(int position) {
        return suggestions.get(position).toString();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setText(suggestions.get(position));
        return view;
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.count = suggestions.size();
                return results;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
