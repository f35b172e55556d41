package ellanix;

import java.util.List;

/**
 * One section of a sectioned list: its title and items, and the item a row is being built for
 * (set by the adapter before it creates or binds the row).
 */
public class ListDataSource {
    public final List<DownloadItemCallback> items;
    private final CharSequence title;
    private Object data;

    public ListDataSource(CharSequence title, List items) {
        this.title = title;
        this.items = items;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
