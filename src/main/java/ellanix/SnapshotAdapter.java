package ellanix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshots of an app (ScreenshotItem). With setLoadImages(true) each picture loads at
 * once; otherwise the cell says so and a tap loads it.
 */
public class SnapshotAdapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    private final List items = new ArrayList();
    private boolean loadImages;

    public SnapshotAdapter(Context context, ImageLoader imageLoader, List items) {
        this.context = context;
        this.imageLoader = imageLoader;
        setItems(items);
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    public void setItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setId(R.id.item_image);
            cell.addView(image, new FrameLayout.LayoutParams(240, 400));
            TextView status = new TextView(context);
            status.setId(R.id.item_icon);
            cell.addView(status);
        }
        ScreenshotItem item = (ScreenshotItem) items.get(position);
        ImageView image = (ImageView) cell.findViewById(R.id.item_image);
        TextView status = (TextView) cell.findViewById(R.id.item_icon);
        if (loadImages || item.isLoaded()) {
            imageLoader.load(item.getUrl(), image);
            item.setLoaded(true);
            status.setVisibility(View.GONE);
        } else {
            image.setImageDrawable(null);
            status.setText(R.string.appsearch_snapshot_failed);
            status.setVisibility(View.VISIBLE);
        }
        return cell;
    }
}
