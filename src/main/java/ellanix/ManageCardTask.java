package ellanix;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One card of SpaceManageCardActivity. refresh/execute scan its apps off the UI thread (package
 * name to size); createView/update list them on the UI thread. Tapping a row hands the app to
 * act(), which opens the system page that deals with it, and marks the card needRefresh so the
 * screen rescans when it comes back.
 */
public abstract class ManageCardTask implements View.OnClickListener {

    public final int cardType;
    public volatile boolean needRefresh;

    protected final Activity activity;
    private final ActionCallback emptyCallback;
    private Map<String, Long> apps = new LinkedHashMap<String, Long>();
    private LinearLayout view;

    /** emptyCallback, when not null, hears onFinish once an update finds no app left. */
    public ManageCardTask(Activity activity, ActionCallback emptyCallback, int cardType) {
        this.activity = activity;
        this.emptyCallback = emptyCallback;
        this.cardType = cardType;
    }

    /** The card's apps and their sizes, in list order. */
    protected abstract Map<String, Long> scan();

    protected abstract void act(String packageName);

    public void refresh() {
        Map<String, Long> found = scan();
        synchronized (this) {
            apps = found;
        }
        needRefresh = false;
    }

    public void execute() {
        refresh();
    }

    /** View.GONE once the screen is closing, so no result is shown any more. */
    public int getState() {
        return activity.isFinishing() ? View.GONE : View.VISIBLE;
    }

    public int getCardVisibility() {
        return view == null ? View.VISIBLE : view.getVisibility();
    }

    public synchronized int getCount() {
        return apps.size();
    }

    public synchronized long getTotalSize() {
        long total = 0;
        for (Iterator<Long> it = apps.values().iterator(); it.hasNext();) {
            total += it.next();
        }
        return total;
    }

    public View createView(ViewGroup parent) {
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        update();
        return view;
    }

    /** Lists the apps of the last scan; hides the card when there are none. */
    public void update() {
        if (view == null) {
            return;
        }
        List<Map.Entry<String, Long>> entries;
        synchronized (this) {
            entries = new ArrayList<Map.Entry<String, Long>>(apps.entrySet());
        }
        view.removeAllViews();
        for (Map.Entry<String, Long> entry : entries) {
            TextView row = new TextView(activity);
            row.setPadding(24, 24, 24, 24);
            row.setText(PackageHelper.getAppName(activity, entry.getKey()) + "  "
                    + Formatter.formatFileSize(activity, entry.getValue()));
            row.setTag(entry.getKey());
            row.setOnClickListener(this);
            view.addView(row);
        }
        view.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
        if (entries.isEmpty() && emptyCallback != null) {
            emptyCallback.onFinish();
        }
    }

    @Override
    public void onClick(View v) {
        needRefresh = true;
        act((String) v.getTag());
    }
}
