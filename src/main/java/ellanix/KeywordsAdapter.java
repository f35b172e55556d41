/*
 * Binds each KeywordsViewItem's keyword text into a reused row layout. It also supplies a tips
 * layout for the empty state and the same placeholder icon for the empty and error states.
 */
package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldato.optimizer.module.antispam.spamsms.model.KeywordsViewItem;

import java.util.List;

/**
 * Adapter for SmsKeywordsFragment's keywords as a single group with no header; row clicks go back to
 * that fragment.
 */
class KeywordsAdapter extends BaseListAdapter {

    final SmsKeywordsFragment parent;

    public KeywordsAdapter(SmsKeywordsFragment parent, Context context) {
        super(context);
        this.parent = parent;

        // The group's child list is the fragment's keywords list itself, since the array holds
        // that reference, so changes to it show once the adapter is notified.
        int[] types = new int[]{0};
        List[] children = new List[]{parent.keywords};
        setGroups(types, children, false);
        setCurrentGroup(0, false);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.img_empty;
    }

    @Override
    protected int getErrorIconRes() {
        return R.drawable.img_empty;
    }

    /**
     * Returning null gives the group no footer view.
     */
    @Override
    protected View createFooterView(DownloadItemCallback group) {
        return null;
    }

    @Override
    protected ItemViewHolder createViewHolder(View view, int listItemViewType) {
        return new KeywordsViewHolder(this, view);
    }

    @Override
    protected int getItemLayoutRes(int listItemViewType) {
        return R.layout.layout_withheld_logs_item;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder holder, DownloadItemCallback item) {
        KeywordsViewHolder vh = (KeywordsViewHolder) holder;
        // Every item in the group is cast to KeywordsViewItem, so the keywords list must hold only
        // that type.
        KeywordsViewItem ktem = (KeywordsViewItem) item;

        String keywords = ktem.getKeywords();
        vh.keywordsText.setText(keywords);
    }

    @Override
    protected View createEmptyView(Context context, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_keywords_tips, parent, false);
    }

    /**
     * Empty body: any text offered for the empty state is ignored, and the tips layout shows as
     * inflated.
     */
    @Override
    protected void setEmptyText(View titleView, CharSequence text) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item at the clicked position is cast and passed to the fragment, which decides what
        // the click does.
        KeywordsViewItem item = (KeywordsViewItem) getItem(position);
        this.parent.onKeywordsItemClick(item);
    }

}
