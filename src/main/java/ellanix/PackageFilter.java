package ellanix;

import android.content.Context;

import java.util.Arrays;

/**
 * Packages the user left out of the background traffic report (comma-separated setting).
 */
public class PackageFilter {

    public static boolean isFiltered(Context context, String packageName) {
        String list = PreferenceStore.getInstance().get(context, "netflow_settings", "filtered_packages", "");
        return Arrays.asList(list.split(",")).contains(packageName);
    }
}
