package ellanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Random;

/**
 * Utilify for card
 *
 */
public class CardUtils {

    /**
     * Return a random number from min to max
     */
    public static int randomInRange(int min, int max) {
        Random rand = new Random();
        // max must not be below min, or nextInt throws. For (5, 15): nextInt gives 0..10, and
        // + 5 gives 5..15.
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * Return storage size in MB: type 1 for the first size, 2 for the second,
     * anything else for both together.
     */
    public static long getStorageSizeMb(Context context, int type) {
        long size;
        long[] sizes = ConfirmDialogHelper.getStorageSizes(context);
        if (1 == type) {
            size = sizes[0] / 1048576L;
        } else if (2 == type) {
            size = sizes[1] / 1048576L;
        } else {
            // Each size is truncated before adding, so two sizes of 1.5 MB give 2, not 3.
            size = sizes[0] / 1048576L + sizes[1] / 1048576L;
        }
        return size;
    }

    public static void logCardClick(Context context, int card_id) {
        StatsReporter.getInstance(context).report("re_card_clk", String.valueOf(card_id), 1);
    }

    public static void recycleImage(ImageView img) {
        if (null != img) {
            // The drawable must be a BitmapDrawable or null; any other type fails the cast.
            BitmapDrawable bmpDraw = (BitmapDrawable) img.getDrawable();
            recycleDrawable(bmpDraw);
        }
    }

    public static void recycleDrawable(BitmapDrawable draw) {
        if (null != draw) {
            recycleBitmap(draw.getBitmap());
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skipping recycled bitmaps lets release run more than once without recycling the same
        // bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
