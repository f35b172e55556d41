package ellanix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Reads the permissions an installed package asks for.
 */
public class PermissionListFetcher {
    /**
     * @return the requested permissions, empty when it asks for none, or null when the package
     *         is not installed
     */
    public ArrayList<String> fetchPermissions(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            ArrayList<String> result = new ArrayList<String>();
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    result.add(permission);
                }
            }
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
