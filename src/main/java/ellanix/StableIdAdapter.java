/*
 * Gives each registered object an id from a counter that only grows, so ids are not reused after
 * clearing or removal; the map is keyed by the object, so registering an equal object again
 * replaces its id.
 */
package ellanix;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * BaseAdapter 增加 getItemId 能力
 */
public abstract class StableIdAdapter extends BaseAdapter implements BoxAdapterApi {

	protected int nextId = 0;
    public HashMap idMap = new HashMap();

    @Override
    public final boolean hasStableIds() {
        return false;
    }
    
    protected void registerItem(Object object) {
		idMap.put(object, nextId ++);
	}
	
	protected void registerItems(List list) {
		for (Object object : list) {
			registerItem(object);
		}
	}

	@Override
	public final long getItemId(int position) {
		// The bound is the map size, not getCount; an in-range position whose item was never
		// registered fails when null is unboxed.
		if (position >= 0 && position < idMap.size()) {
			Object item = getItem(position);
			return (Integer)idMap.get(item);
		}
		return -1;
	}
	
	protected void clearIds() {
		idMap.clear();
	}
	
	protected void unregisterItem(Object item) {
		idMap.remove(item);
	}
}
