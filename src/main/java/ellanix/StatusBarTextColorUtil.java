/*
 * Works out whether the system status bar is light so the notifier can choose dark or light text.
 * It judges a text colour by weighted gray level and prefers sources in this order: the sampled
 * default notification background, the system notification title style, then a rendered default
 * notification. Results are cached in static fields until a caller forces a refresh. On SDK above
 * 20 the bar is always treated as light.
 */
package ellanix;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

public class StatusBarTextColorUtil {

    protected static final int sdkVersion = Build.VERSION.SDK_INT;

    private static Boolean cachedLightBackground;
    /**
     * Used when no colour can be found; its gray level is 130, which isLightStatusBar reads as
     * light text on a dark bar.
     */
    private static final int defaultTextColor = Color.rgb(130, 130, 130);
    private static Integer cachedTextColor;

    public static boolean isLightStatusBar(Context context, boolean forceRefresh) {
        if (sdkVersion > 20) {
            // 20以上全部判断为亮色。
            return true;
        }

        if (cachedLightBackground != null && !forceRefresh) {
            return cachedLightBackground;
        }

        Integer textColor = getStatusBarTextColor(context, forceRefresh);
        if (textColor != null) {
            // Gray uses weights 299, 587 and 114 per thousand, with 500 added to round. A level of
            // 120 or more means light text, so the bar is judged dark; the default gray 130 gives
            // false. Otherwise the cache becomes true below.
            int gray = (Color.red(textColor) * 299 + 500 + Color.green(textColor) * 587
                    + Color.blue(textColor) * 114) / 1000;
            if (gray >= 120) {
                cachedLightBackground = false;
            }
        }

        // 这里假设判断不准。本设备将会被永久判断为浅色。
        if (cachedLightBackground == null) {
            cachedLightBackground = true;
        }
        return cachedLightBackground;
    }

    private static Integer getStatusBarTextColor(Context context, boolean forceRefresh) {
        Integer textColor;
        // The cached colour is reused unless forceRefresh; whatever is found, or the default, is
        // cached afterwards.
        if (cachedTextColor != null && !forceRefresh) {
            textColor = cachedTextColor;
        } else {
            // SDK 9 and up try the background first and fall back to the system title style looked
            // up by name; below 9 the text of a rendered notification is read.
            if (sdkVersion >= 9) {
                textColor = StatusBarTextColorUtil.getTextColorFromBackground(context);
                if (textColor == null) {
                    TextView textView = new TextView(context);
                    Resources systemRes = Resources.getSystem();
                    // textView << TextAppearance.StatusBar.EventContent.Title;
                    int styleId = systemRes.getIdentifier(
                            "TextAppearance.StatusBar.EventContent.Title", "style", "android");
                    textView.setTextAppearance(context, styleId);
                    textColor = textView.getTextColors().getDefaultColor();
                }
            } else {
                textColor = StatusBarTextColorUtil.getNotificationTextColor(context);
            }

            if (textColor == null) {
                textColor = defaultTextColor;
            }
            cachedTextColor = textColor;
        }
        return textColor;
    }

    /**
     * 从Notification文字获取文字颜色。这个方法用在SDK 9以下。
     * 
     * @param context
     * @return 没获取到则返回null。
     */
    private static Integer getNotificationTextColor(Context context) {
        Integer textColor = null;

        // The app name is used as both title and text so the title TextView can be found by
        // matching that string.
        String title = context.getString(R.string.app_name);
        Notification.Builder args = new Notification.Builder(context);
        Notification notification = args.setContentTitle(title).setContentText(title).build();
        LinearLayout content = new LinearLayout(context);
        View view = notification.contentView.apply(context, content);
        if (view != null && view instanceof ViewGroup) {
            textColor = findTextColor((ViewGroup)view, title);
        }

        // Detaches the applied views from the throwaway layout once the colour is read.
        content.removeAllViews();

        return textColor;
    }

    /**
     * Scans children in order and stops at the first TextView whose text equals the given string;
     * on meeting a child ViewGroup first it returns that subtree's result, so later siblings are
     * not examined.
     */
    private static Integer findTextColor(ViewGroup parent, String text) {
        Integer textColor = null;
        final int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof TextView) {
                TextView textView = (TextView)v;
                if (text.equals(textView.getText())) {
                    textColor = textView.getTextColors().getDefaultColor();
                    break;
                }
            } else if (v instanceof ViewGroup) {
                return findTextColor((ViewGroup)v, text);
            }
        }

        return textColor;
    }

    /**
     * 从状态栏背景色获取文字颜色。
     */
    private static Integer getTextColorFromBackground(Context context) {
        Integer textColor = null;

        Drawable bg = getNotificationBackground(context);
        // Only bitmap and nine-patch drawables are sampled; others yield null. A non-opaque
        // drawable is rendered into ARGB_8888 so alpha survives, an opaque one into RGB_565.
        if (bg != null && (bg instanceof BitmapDrawable || bg instanceof NinePatchDrawable)) {
            int width = bg.getIntrinsicWidth();
            int height = bg.getIntrinsicHeight();
            boolean hasAlpha = bg.getOpacity() != PixelFormat.OPAQUE;
            Bitmap bitmap = Bitmap.createBitmap(width, height, hasAlpha ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                bg.setBounds(0, 0, width, height);
                bg.draw(canvas);

                // 采样，按1/4间距采样。
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                if (height >= 4 && width >= 4) {
                    int sumR = 0, sumG = 0, sumB = 0, sumA = 0;
                    int cnt = 0;

                    // 注，这里采样跳过边缘的像素。
                    for (int y = (height / 4); y < height; y += height / 4) {
                        for (int x = (height / 4); x < width; x += width / 4) {
                            cnt++;
                            int pixel = bitmap.getPixel(x, y);
                            sumR += Color.red(pixel);
                            sumG += Color.green(pixel);
                            sumB += Color.blue(pixel);
                            if (hasAlpha) {
                                sumA += Color.alpha(pixel);
                            }
                        }
                    }

                    if (cnt > 0) {
                        // Each channel sum is averaged before weighting; an average gray of 120 or
                        // less gives white text, above it black. An average alpha under 5 on a
                        // non-opaque bitmap gives null so the caller falls back.
                        int gray = (sumR * 299 / cnt + 500 + sumG * 587 / cnt + sumB * 114 / cnt) / 1000;
                        int avgAlpha = sumA / cnt;
                        if (avgAlpha < 5 && hasAlpha) {
                            // 透明状态栏则不判断，返回null。
                        } else {
                            // 根据求得的灰度，返回该白色或者黑色。
                            textColor = (gray <= 120 ? Color.WHITE : Color.BLACK);
                        }
                    }
                }
            }
        }

        return textColor;
    }

    private static Drawable getNotificationBackground(Context context) {
        Drawable d = null;

        String title = context.getString(R.string.app_name);
        Notification.Builder args = new Notification.Builder(context);
        Notification notification = args.setContentTitle(title).setContentText(title).build();
        LinearLayout content = new LinearLayout(context);

        LayoutInflater li = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the notification's layout without attaching it, only to read its background.
        View view = li.inflate(notification.contentView.getLayoutId(), content, false);

        if (view != null) {
            d = view.getBackground();
            if (d != null) {
                // getCurrent returns the drawable for the current state, such as the active item
                // of a state list, and that is what gets sampled.
                d = d.getCurrent();
            }
        }

        return d;
    }

}
