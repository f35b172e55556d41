/*
 * Holds the title text and icon views of one keywords row. The icon view is what the list
 * framework receives as the divider view, and no header view is supplied.
 */
package ellanix;

import android.view.View;
import android.widget.TextView;

class KeywordsViewHolder implements ItemViewHolder {

    TextView keywordsText;
    View iconView;
    View rootView;
    final KeywordsAdapter adapter;

    public KeywordsViewHolder(KeywordsAdapter adapter, View view) {
        this.adapter = adapter;
        rootView = view;

        iconView = view.findViewById(R.id.icon);
        keywordsText = (TextView) view.findViewById(R.id.title);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getDividerView() {
        return iconView;
    }

}
