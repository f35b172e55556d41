package ellanix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

/**
 * Screenshots of views, and turning screen capture off for screens with private data.
 */
public class ViewCapture {

    /**
     * Draws the view into a new bitmap. A view not laid out yet is measured at the screen width
     * with its own height first.
     */
    public static Bitmap capture(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = DensityUtil.getDisplayMetrics(context).widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * With enabled false the window gets FLAG_SECURE, so the system takes no screenshot of it.
     */
    public static void setCaptureEnabled(Activity activity, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
