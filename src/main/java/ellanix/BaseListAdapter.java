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
 * A list adapter over several lists, each a section with an optional title row. Rows are made by
 * createItemView and filled by bindItemView; their defaults use createItemView(Context,
 * ViewGroup) or the layout of getItemLayoutRes, and the subclass's ItemViewHolder. With no items
 * at all the list shows one row with the image of getEmptyImageRes (getErrorImageRes when a
 * section's list is missing). The headers of a PinnedHeaderListView come from the section titles.
 */
public abstract class BaseListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final PinnedHeaderListView headerListView;

    private final ArrayList<ListDataSource> sections = new ArrayList<ListDataSource>();
    private final ArrayList<Boolean> headerShown = new ArrayList<Boolean>();

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, PinnedHeaderListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headerListView = listView;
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

    /**
     * Shows or hides the title row of the section.
     */
    protected void setGroupEnabled(int section, boolean enabled) {
        headerShown.set(section, Boolean.valueOf(enabled && sections.get(section).getTitle() != null));
        notifyDataSetChanged();
    }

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
        return itemCount() == 0 && getEmptyImage() != 0;
    }

    private int getEmptyImage() {
        for (ListDataSource section : sections) {
            if (section.items == null) {
                return getErrorImageRes();
            }
        }
        return getEmptyImageRes();
    }

    /**
     * The section of the flat position and, in out[1], the index in it (-1 for the title row).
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
        return count;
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
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyList()) {
            return TYPE_EMPTY;
        }
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setImageResource(getEmptyImage());
            return image;
        }
        int[] out = new int[2];
        ListDataSource source = sections.get(locate(position, out));
        if (type == TYPE_HEADER) {
            View header = convertView != null ? convertView : createSectionHeader(parent);
            bindSectionTitle(header, source.getTitle());
            return header;
        }
        Object item = source.items.get(out[1]);
        View special = getHeaderView((DownloadItemCallback) item);
        if (special != null) {
            return special;
        }
        source.setData(item);
        View view = convertView != null && convertView.getTag() != null ? convertView
                : createItemView(context, position, source, type, parent);
        bindItemView(view, position, source, type);
        return view;
    }

    /**
     * A view of its own for the item's row, shown in place of the item view; null uses the item
     * view.
     */
    protected View getHeaderView(DownloadItemCallback item) {
        return null;
    }

    /**
     * Makes an item row. The default takes createItemView(Context, ViewGroup), or the layout of
     * getItemLayoutRes, and tags it with createViewHolder.
     */
    protected View createItemView(Context context, int position, ListDataSource dataSource, int viewType,
            ViewGroup parent) {
        View view = createItemView(context, parent);
        if (view == null) {
            view = inflater.inflate(getItemLayoutRes(position), parent, false);
        }
        view.setTag(createViewHolder(view, viewType));
        return view;
    }

    protected View createItemView(Context context, ViewGroup parent) {
        return null;
    }

    protected int getItemLayoutRes(int position) {
        return 0;
    }

    protected ItemViewHolder createViewHolder(View view, int flags) {
        return null;
    }

    /**
     * Fills an item row; dataSource.getData() is the row's item. The default hands the row's
     * holder and item to bindViewHolder.
     */
    protected void bindItemView(View view, int position, ListDataSource dataSource, int viewType) {
        bindViewHolder((ItemViewHolder) view.getTag(), (DownloadItemCallback) dataSource.getData());
    }

    protected void bindViewHolder(ItemViewHolder holder, DownloadItemCallback item) {
    }

    protected View createSectionHeader(ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    protected void bindSectionTitle(View headerView, CharSequence title) {
        if (headerView instanceof TextView) {
            ((TextView) headerView).setText(title);
        }
    }

    protected int getEmptyImageRes() {
        return 0;
    }

    protected int getErrorImageRes() {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        int[] out = new int[2];
        return position >= 0 && position < getCount() && !isEmptyList() && locate(position, out) >= 0
                && out[1] < 0;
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
        View view = header != null ? header : createSectionHeader(headerListView);
        bindSectionTitle(view, sections.get(section).getTitle());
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
