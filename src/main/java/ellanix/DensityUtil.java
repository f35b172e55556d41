package ellanix;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen size, density and device facts.
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Converts density-independent pixels to pixels, rounded: 10 dp at density 1.5 gives 15.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * getDisplayMetrics(context).density + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The most pixels of one bitmap that fit in a quarter of the heap the runtime may grow to,
     * at 2 bytes a pixel when lowQuality (RGB_565) and 4 otherwise (ARGB_8888).
     */
    public static int getMaxPixels(boolean lowQuality) {
        long bytes = Runtime.getRuntime().maxMemory() / 4;
        long pixels = bytes / (lowQuality ? 2 : 4);
        return (int) Math.min(pixels, Integer.MAX_VALUE);
    }

    /**
     * True on small screens (screen size class SMALL), where guides and overlays are not shown.
     */
    public static boolean isRestricted() {
        int size = Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }
}
