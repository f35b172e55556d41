/*
 * Orders AppInfo2 items for the list: checked apps come first, then apps by size, largest first.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

import java.util.Comparator;

public class AppInfoComparator implements Comparator<Object> {
    final SuperAccMainActivity activity;

    public AppInfoComparator(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareApps((AppInfo2)object1, (AppInfo2)object2);
    }

    public int compareApps(AppInfo2 app1, AppInfo2 app2) {
        if (app1.checked == app2.checked) {
            // Descending size: with app1 at 100 and app2 at 300 the result is 200, which places
            // app2 first.
            return app2.size - app1.size;
        } else if (app1.checked) {
            return -1;
        } else {
            return 1;
        }
    }
}
