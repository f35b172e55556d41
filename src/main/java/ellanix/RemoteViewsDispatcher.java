/*
 * Routes RemoteViews updates to the WidgetHandler for each widget id, picking the handler by the
 * id shifted right by 26. A single id goes straight to its handler; for several ids, countByType
 * tallies ids per type, splitByType builds one array per type through filterByType, and each array
 * goes to its handler. updateAll and getWidgetIds fan out over every handler. Each public method
 * first checks that WidgetServerManager is initialized.
 */
package ellanix;

import android.content.ComponentName;
import android.os.RemoteException;
import android.widget.RemoteViews;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

class RemoteViewsDispatcher {
	private static RemoteViewsDispatcher instance = new RemoteViewsDispatcher();
	private WidgetServerManager manager = WidgetServerManager.getInstance();

	public static RemoteViewsDispatcher getInstance() {
		return instance;
	}

	public boolean updateViews(int[] widgetIds, RemoteViews views)
			throws RemoteException {
		if (widgetIds == null || widgetIds.length == 0) {
			return false;
		}
		if (!manager.isInitialized()) {
			return false;
		}
		if (widgetIds.length == 1) {
			// For example, id (3 << 26) | 5 = 201326597 gives type 3; this single-id path does not
			// filter types of zero or less.
			int type = (widgetIds[0] >> 26);
			WidgetHandler widget = manager.getWidgetByHostId(type);
			if (widget != null) {
				widget.updateAppWidget(widgetIds, views);
			}
		} else {
			Map typeMap = countByType(widgetIds);
			if (typeMap == null || typeMap.isEmpty()) {
				// True is returned even when no id had a positive type and nothing was sent; false
				// means only no ids or an uninitialized manager.
				return true;
			}
			typeMap = splitByType(typeMap, widgetIds);
			if (typeMap == null || typeMap.isEmpty()) {
				return true;
			}
			Entry entry = null;
			Iterator iterator = typeMap.entrySet().iterator();
			Integer widgetId = null;
			int[] widgetIds2 = null;
			WidgetHandler widget = null;
			while (iterator.hasNext()) {
				entry = (Entry) iterator.next();
				if (entry != null) {
					widgetId = (Integer) entry.getKey();
					widgetIds2 = (int[]) entry.getValue();
					if (widgetId != null && widgetIds2 != null) {
						widget = manager.getWidgetByHostId(widgetId);
						// A type with no handler is skipped silently; an exception from a handler
						// ends the loop, skipping later groups.
						if (widget != null) {
							widget.updateAppWidget(widgetIds2, views);
						}
					}
				}
			}
		}
		return true;
	}

	// The widget type is kept in the bits above bit 26 of each widget id
	private static Map countByType(int[] widgetIds) {
		if (widgetIds == null || widgetIds.length <= 0) {
			return null;
		}
		// LinkedHashMap keeps types in order of first appearance, so handlers are called in that
		// order.
		Map widgetTypeMap = new LinkedHashMap();
		for (int i = 0; i < widgetIds.length; i++) {
			int widgetType = (widgetIds[i] >> 26);
			// Ids below 2^26, or negative ids since >> keeps the sign, give zero or less and are
			// left out of every group.
			if (widgetType > 0) {
				Integer count = (Integer) widgetTypeMap.get(widgetType);
				if (count != null) {
					widgetTypeMap.put(widgetType, count.intValue() + 1);
				} else {
					widgetTypeMap.put(widgetType, 1);
				}
			}
		}
		return widgetTypeMap;
	}

	private static Map splitByType(Map typeMap, int[] widgetIds) {
		if (typeMap == null || typeMap.isEmpty()) {
			return null;
		}
		Entry entry = null;
		Map widgetMaps = new LinkedHashMap();
		Iterator iterator = typeMap.entrySet().iterator();
		Integer entryKey = null;
		Integer entryValue = null;
		while (iterator.hasNext()) {
			entry = (Entry) iterator.next();
			if (entry != null) {
				entryKey = (Integer) entry.getKey();
				entryValue = (Integer) entry.getValue();
				if (entryKey != null && entryValue != null) {
					widgetMaps.put(entryKey,
							filterByType(entryKey, entryValue, widgetIds));
				}
			}
		}
		return widgetMaps;
	}

	/**
	 * size must equal the count of ids with this type, which holds because the counts come from
	 * the same array; ids [(1<<26)|2, (2<<26)|7, (1<<26)|9] give type 1 the array [(1<<26)|2,
	 * (1<<26)|9].
	 */
	private static int[] filterByType(int widgetHostId, int size,
			int[] widgetIds) {
		int[] widgets = new int[size];
		int index = 0;
		for (int i = 0, j = widgetIds.length; i < j; i++) {
			if ((widgetIds[i] >> 26) == widgetHostId) {
				widgets[index++] = widgetIds[i];
			}
		}
		return widgets;
	}

	public boolean updateAll(ComponentName componentName, RemoteViews views)
			throws RemoteException {
		if (!manager.isInitialized()) {
			return false;
		}
		// No handlers means nothing to update, which still counts as success.
		if (manager.getWidgetCount() <= 0) {
			return true;
		}
		List widgets = manager.getWidgets();
		for (int i = 0, j = widgets.size(); i < j; i++) {
			((WidgetHandler) widgets.get(i)).updateAllAppWidgets(componentName, views);
		}
		return true;
	}

	public int[] getWidgetIds(ComponentName componentName) {
		int[] widgetIds = null;
		if (!manager.isInitialized()) {
			return widgetIds;
		}
		if (manager.getWidgetCount() <= 0) {
			return widgetIds;
		}
		List widgets = manager.getWidgets();
		// One handler's array is returned as is, possibly null or empty; several handlers' ids are
		// joined in handler order, and null is returned if none has any.
		if (widgets.size() == 1) {
			widgetIds = ((WidgetHandler) widgets.get(0)).getAppWidgetIds(componentName);
		} else {
			List ids = new LinkedList();
			WidgetHandler widget = null;
			int[] widgetIds2 = null;
			for (int i = 0, j = widgets.size(); i < j; i++) {
				widget = (WidgetHandler) widgets.get(i);
				widgetIds2 = widget.getAppWidgetIds(componentName);
				if (widgetIds2 != null && widgetIds2.length > 0) {
					for (int k = 0; k < widgetIds2.length; k++) {
						ids.add(widgetIds2[k]);
					}
				}
			}
			if (!ids.isEmpty()) {
				widgetIds = new int[ids.size()];
				for (int i = 0, j = widgetIds.length; i < j; i++) {
					widgetIds[i] = (Integer) ids.get(i);
				}
			}
		}
		return widgetIds;
	}
}
