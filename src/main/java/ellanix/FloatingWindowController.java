package ellanix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The small floating window that names a caller (type 1: an incoming call) over whatever is on
 * screen. One is shown at a time; it goes away when dismissed or when another floating window of
 * the app is touched. Window work runs on the main thread.
 */
public class FloatingWindowController {
    private static FloatingWindowController instance;

    private final Context context;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView window;

    private FloatingWindowController(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatingWindowController getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingWindowController(context);
        }
        return instance;
    }

    /**
     * Shows name above number at the top of the screen, replacing a window already shown. type is
     * the kind of window; the app shows only one kind, 1 (an incoming call).
     */
    public void showWindow(final int type, final String number, final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeWindow();
                TextView view = new TextView(context);
                view.setText(name + "\n" + number);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xCC000000);
                view.setGravity(Gravity.CENTER);
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.TOP;
                windowManager.addView(view, params);
                window = view;
            }
        });
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeWindow();
            }
        });
    }

    /**
     * Another floating window of the app was touched: the caller window makes way for it.
     */
    public void onWindowTouched() {
        dismiss();
    }

    private void removeWindow() {
        if (window != null) {
            windowManager.removeView(window);
            window = null;
        }
    }
}
