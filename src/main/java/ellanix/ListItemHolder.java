package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row and the views of it looked up so far, so a reused row finds them again
 * without searching.
 */
public class ListItemHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    private ListItemHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    /**
     * The holder of convertView, or of a new row inflated from layoutId when there is none.
     */
    public static ListItemHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ListItemHolder) {
            return (ListItemHolder) convertView.getTag();
        }
        return new ListItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getView() {
        return itemView;
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setImage(int id, Drawable drawable) {
        ((ImageView) findView(id)).setImageDrawable(drawable);
    }

    /**
     * Checks or unchecks a Checkable view such as a CheckBox.
     */
    public void setChecked(int id, boolean checked) {
        ((Checkable) findView(id)).setChecked(checked);
    }

    public void setToggleChecked(int id, boolean checked) { setChecked(id, checked); }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
