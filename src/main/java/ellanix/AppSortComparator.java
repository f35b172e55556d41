/*
 * Orders apps for the selection list: selected packages come first, then recently used apps by
 * their recent-list index, then the rest, with ties broken by locale-aware label comparison from
 * CollatorHolder.
 */
package ellanix;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

class AppSortComparator implements Comparator {
    final AppLockManager manager;

    final Set selectedPackages;

    final HashMap positionMap;

    AppSortComparator(AppLockManager manager, Set selectedPackages, HashMap positionMap) {
        this.manager = manager;
        this.selectedPackages = selectedPackages;
        this.positionMap = positionMap;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareApps((AppInfo) object1, (AppInfo) object2);
    }

    public int compareApps(AppInfo app1, AppInfo app2) {
        int result = -1;

        // Selection decides the order only when exactly one of the two apps is selected; a null
        // set skips this step.
        if (selectedPackages != null && selectedPackages.contains(app1.getPackageName()) != selectedPackages.contains(app2.getPackageName())) {
            result = selectedPackages.contains(app1.getPackageName()) ? -1 : 1;
        } else {
            Integer pos1 = (Integer) positionMap.get(app1.getPackageName());
            Integer pos2 = (Integer) positionMap.get(app2.getPackageName());

            // Apps missing from the recent map sort after all recent ones; two missing apps tie
            // and fall to label order.
            if (pos1 == null) {
                pos1 = Integer.MAX_VALUE;
            }
            if (pos2 == null) {
                pos2 = Integer.MAX_VALUE;
            }

            if (pos1.intValue() == pos2.intValue()) {
                result = CollatorHolder.getCollator().compare(app1.getLabel(), app2.getLabel());

                if (result == 0) {
                    result = 0;
                }
            } else {
                result = (pos1 > pos2) ? 1 : -1;
            }
        }
        return result;

    }
}
