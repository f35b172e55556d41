package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.ui.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over several lists, each a section with an optional title row. Item rows come
 * from getItemView: by default createItemView inflates getItemLayoutRes and tags the row with
 * createViewHolder, and bindItemView hands holder and item to bindViewHolder. With no items at all
 * the list shows one row, createEmptyView (or an image of getEmptyIconRes; getErrorIconRes when a
 * section's list is missing). A footer row from createFooterView ends a list that has items. The
 * headers of a PinnedHeaderListView come from the section titles.
 */
public abstract class BaseListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final PinnedHeaderListView headerListView;

    protected final ArrayList<ListDataSource> sections = new ArrayList<ListDataSource>();
    private final ArrayList<Boolean> headerShown = new ArrayList<Boolean>();
    private View footerView;
    private boolean footerMade;
    private AppInfoListener listener;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, PinnedHeaderListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headerListView = listView;
    }

    /**
     * Told when an item row is tapped outside the views that handle their own taps.
     */
    public void setListener(AppInfoListener listener) {
        this.listener = listener;
    }

    /**
     * One section a list, titled with the string of the same index (0 for no title). The lists
     * are kept, not copied, so later changes to them show after notifyDataSetChanged.
     */
    protected void setSections(int[] titleRes, List[] lists, boolean showHeaders) {
        sections.clear();
        headerShown.clear();
        for (int i = 0; i < lists.length; i++) {
            CharSequence title = titleRes[i] != 0 ? context.getText(titleRes[i]) : null;
            sections.add(new ListDataSource(title, lists[i]));
            headerShown.add(Boolean.valueOf(showHeaders && title != null));
        }
        notifyDataSetChanged();
    }

    protected void setGroups(int[] titleRes, List[] lists, boolean showHeaders) { setSections(titleRes, lists, showHeaders); }
    protected void setSectionData(int[] titleRes, List[] lists, boolean showHeaders) { setSections(titleRes, lists, showHeaders); }
    protected void setDataSources(int[] titleRes, List[] lists, boolean showHeaders) { setSections(titleRes, lists, showHeaders); }

    /**
     * Shows or hides the title row of the section.
     */
    protected void setGroupEnabled(int section, boolean enabled) {
        headerShown.set(section, Boolean.valueOf(enabled && sections.get(section).getTitle() != null));
        notifyDataSetChanged();
    }

    protected void setCurrentGroup(int section, boolean enabled) { setGroupEnabled(section, enabled); }
    protected void updateSection(int section, boolean enabled) { setGroupEnabled(section, enabled); }

    private int itemCount() {
        int count = 0;
        for (ListDataSource section : sections) {
            count += section.items == null ? 0 : section.items.size();
        }
        return count;
    }

    private boolean hasHeader(int section) {
        ListDataSource source = sections.get(section);
        return headerShown.get(section).booleanValue() && source.items != null && !source.items.isEmpty();
    }

    private boolean isEmptyList() {
        return itemCount() == 0 && getEmptyIcon() != 0;
    }

    private int getEmptyIcon() {
        for (ListDataSource section : sections) {
            if (section.items == null) {
                return getErrorIconRes();
            }
        }
        return getEmptyIconRes();
    }

    private View footer() {
        if (!footerMade) {
            footerMade = true;
            footerView = createFooterView(null);
        }
        return footerView;
    }

    /**
     * The section of the flat position and, in out[1], the index in it (-1 for the title row);
     * -1 past the last item.
     */
    private int locate(int position, int[] out) {
        for (int s = 0; s < sections.size(); s++) {
            List items = sections.get(s).items;
            int size = items == null ? 0 : items.size();
            if (hasHeader(s)) {
                if (position == 0) {
                    out[1] = -1;
                    return s;
                }
                position--;
            }
            if (position < size) {
                out[1] = position;
                return s;
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getCount() {
        if (isEmptyList()) {
            return 1;
        }
        int count = 0;
        for (int s = 0; s < sections.size(); s++) {
            List items = sections.get(s).items;
            count += (items == null ? 0 : items.size()) + (hasHeader(s) ? 1 : 0);
        }
        return count > 0 && footer() != null ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        if (isEmptyList()) {
            return null;
        }
        int[] out = new int[2];
        int section = locate(position, out);
        if (section < 0 || out[1] < 0) {
            return null;
        }
        return sections.get(section).items.get(out[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM + getItemTypeCount();
    }

    /**
     * How many kinds of item rows the list has.
     */
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyList()) {
            return TYPE_EMPTY;
        }
        int[] out = new int[2];
        int section = locate(position, out);
        if (section < 0) {
            return TYPE_FOOTER;
        }
        return out[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            View empty = convertView != null ? convertView : createEmptyView(context, parent);
            if (empty == null) {
                empty = new ImageView(context);
            }
            if (empty instanceof ImageView) {
                ((ImageView) empty).setImageResource(getEmptyIcon());
            }
            setEmptyText(empty, sections.isEmpty() ? null : sections.get(0).getTitle());
            return empty;
        }
        if (type == TYPE_FOOTER) {
            return footer();
        }
        int[] out = new int[2];
        int section = locate(position, out);
        ListDataSource source = sections.get(section);
        if (type == TYPE_HEADER) {
            View header = convertView != null ? convertView : createSectionHeader(context, section, source, parent);
            bindSectionHeader(header, section, source);
            return header;
        }
        source.setData(source.items.get(out[1]));
        return getItemView(section, source, out[1], convertView, parent);
    }

    /**
     * The row of item index of the section; source.getData() is its item. The default reuses
     * convertView when it holds a row, else makes one with createItemView, and fills it with
     * bindItemView.
     */
    protected View getItemView(int section, ListDataSource source, int index, View convertView, ViewGroup parent) {
        View view = convertView != null && convertView.getTag() != null ? convertView
                : createItemView(context, section, source, index, parent);
        bindItemView(view, section, source, index);
        return view;
    }

    /**
     * The last row of a list that has items, or null for none.
     */
    protected View createFooterView(DownloadItemCallback footerData) {
        return null;
    }

    /**
     * The row shown when the list has no items; null shows the image of getEmptyIconRes.
     */
    protected View createEmptyView(Context context, ViewGroup parent) {
        return null;
    }

    protected void setEmptyText(View emptyView, CharSequence text) {
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(text);
        }
    }

    /**
     * Makes an item row from the layout of getItemLayoutRes and tags it with createViewHolder.
     */
    protected View createItemView(Context context, int section, ListDataSource source, int index,
            ViewGroup parent) {
        View view = inflater.inflate(getItemLayoutRes(index), parent, false);
        view.setTag(createViewHolder(view, index));
        return view;
    }

    protected View newItemView(Context context, int section, ListDataSource source, int index, ViewGroup parent) { return createItemView(context, section, source, index, parent); }

    protected int getItemLayoutRes(int index) {
        return 0;
    }

    protected ItemViewHolder createViewHolder(View view, int index) {
        return null;
    }

    /**
     * Fills an item row: hands the row's holder and item to bindViewHolder, then gives the first
     * and last rows of the section their backgrounds.
     */
    protected void bindItemView(View view, int section, ListDataSource source, int index) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        final DownloadItemCallback item = (DownloadItemCallback) source.getData();
        bindViewHolder(holder, item);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(item);
                }
            });
        }
        int background = index == 0 ? getFirstItemBackground()
                : index == source.items.size() - 1 ? getLastItemBackground() : 0;
        if ((background != 0 || getFirstItemBackground() != 0 || getLastItemBackground() != 0)
                && holder != null && holder.getRootView() != null) {
            holder.getRootView().setBackgroundResource(background);
        }
    }

    protected void bindViewHolder(ItemViewHolder holder, DownloadItemCallback item) {
    }

    protected int getFirstItemBackground() {
        return 0;
    }

    protected int getLastItemBackground() {
        return 0;
    }

    protected View createSectionHeader(Context context, int section, ListDataSource source, ViewGroup parent) {
        return createPinnedHeader(context, parent);
    }

    protected void bindSectionHeader(View view, int section, ListDataSource source) {
        bindPinnedHeader(view, source.getTitle());
    }

    protected View createPinnedHeader(Context context, ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    protected void bindPinnedHeader(View headerView, CharSequence title) {
        if (headerView instanceof TextView) {
            ((TextView) headerView).setText(title);
        }
    }

    protected int getEmptyIconRes() {
        return 0;
    }

    protected int getErrorIconRes() {
        return 0;
    }

    /**
     * The least height of the pinned header at position; 0 for its own height.
     */
    public int getHeaderHeight(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return position >= 0 && position < getCount() && getItemViewType(position) == TYPE_HEADER;
    }

    @Override
    public View getPinnedHeader(int position, View header) {
        if (isEmptyList() || position < 0 || position >= getCount()) {
            return null;
        }
        int[] out = new int[2];
        int section = locate(position, out);
        if (section < 0 || !hasHeader(section)) {
            return null;
        }
        View view = header != null ? header : createPinnedHeader(context, headerListView);
        bindPinnedHeader(view, sections.get(section).getTitle());
        view.setMinimumHeight(getHeaderHeight(position));
        return view;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        return false;
    }
}
