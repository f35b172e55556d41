/*
 * Keeps one process-wide registry of component and intent pairs in two lists, one plain and one
 * grouped by a string name. Each list is guarded by its own monitor, and reads return a fresh
 * copy, so callers can walk a result while others add or remove entries. Named entries may share a
 * name, and lookup and removal act on every entry whose key equals the name.
 */
package ellanix;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

class ComponentRegistry {
	private static final ComponentRegistry instance = new ComponentRegistry();
	private List receivers;
	private List namedReceivers;

	public static ComponentRegistry getInstance() {
		return instance;
	}

	private ComponentRegistry() {
		receivers = new LinkedList();
		namedReceivers = new LinkedList();
	}

	public boolean addReceiver(ComponentName componentName, Intent intent) {
		if (componentName == null || intent == null) {
			return false;
		}
		ComponentIntent item = new ComponentIntent(componentName, intent);
		synchronized (receivers) {
			receivers.add(item);
		}
		return true;
	}

	public List getReceivers() {
		List ret = new LinkedList();
		synchronized (receivers) {
			ret.addAll(receivers);
		}
		return ret;
	}

	public void clearReceivers() {
		synchronized (receivers) {
			receivers.clear();
		}
	}

	public boolean addNamedReceiver(String name, ComponentName componentName,
			Intent intent) {
		// Empty names are rejected as well as null ones, so every stored named entry has a
		// non-empty key.
		if (TextUtils.isEmpty(name) || componentName == null || intent == null) {
			return false;
		}
		ComponentIntent item = new ComponentIntent(name, componentName, intent);
		synchronized (namedReceivers) {
			namedReceivers.add(item);
		}
		return true;
	}

	public List getNamedReceivers(String name) {
		List ret = new LinkedList();
		if (TextUtils.isEmpty(name)) {
			return ret;
		}
		synchronized (namedReceivers) {
			ComponentIntent item = null;
			for (int i = 0, j = namedReceivers.size(); i < j; i++) {
				item = (ComponentIntent) namedReceivers.get(i);
				if (name.equals(item.key)) {
					ret.add(item);
				}
			}
		}
		return ret;
	}

	public void removeNamedReceivers(String name) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		synchronized (namedReceivers) {
			ComponentIntent item = null;
			// Walking from the end means removing index i shifts only entries already visited; for
			// keys [a, b, a], removing "a" deletes index 2, then index 0, leaving [b].
			for (int i = namedReceivers.size() - 1; i >= 0; i--) {
				item = (ComponentIntent) namedReceivers.get(i);
				if (name.equals(item.key)) {
					namedReceivers.remove(i);
				}
			}
		}
	}
}
