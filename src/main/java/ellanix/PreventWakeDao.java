package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daldato.optimizer.module.accelerate.provider.AccContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Wake records through the accelerate provider, so every change notifies its observers.
 */
public class PreventWakeDao {
    private final ContentResolver resolver;

    public PreventWakeDao(Context context) {
        this.resolver = context.getContentResolver();
    }

    public ArrayList<PreventWakeItem> queryAll() {
        return read(null, null);
    }

    public PreventWakeItem query(String pkg) {
        ArrayList<PreventWakeItem> list = read("pkg=?", new String[] { pkg });
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public void insert(PreventWakeItem item) {
        resolver.insert(AccContentProvider.preventWakeUri, toValues(item));
    }

    public void update(PreventWakeItem item) {
        resolver.update(AccContentProvider.preventWakeUri, toValues(item), "pkg=?", new String[] { item.getPackageName() });
    }

    public void saveAll(List<PreventWakeItem> items) {
        ContentValues[] values = new ContentValues[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = toValues(items.get(i));
        }
        resolver.bulkInsert(AccContentProvider.preventWakeUri, values);
    }

    private ArrayList<PreventWakeItem> read(String selection, String[] args) {
        Cursor c = resolver.query(AccContentProvider.preventWakeUri, new String[] { "pkg", "state", "wake_count" }, selection, args, null);
        if (c == null) {
            return null;
        }
        ArrayList<PreventWakeItem> list = new ArrayList<PreventWakeItem>();
        try {
            while (c.moveToNext()) {
                list.add(new PreventWakeItem(c.getString(0), c.getInt(1), c.getInt(2)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues toValues(PreventWakeItem item) {
        ContentValues v = new ContentValues();
        v.put("pkg", item.getPackageName());
        v.put("state", item.getState());
        v.put("wake_count", item.getWakeCount());
        return v;
    }
}
