package ellanix;

import android.content.Context;

/**
 * Counts how often the user leaves each feature screen ("dxu_" + feature) in the "dxu" stats
 * category.
 */
public class FeatureStats {

    public static void onFeatureExit(Context context, String feature) {
        StatsReporter.getInstance(context).report("dxu", feature, 1);
    }
}
