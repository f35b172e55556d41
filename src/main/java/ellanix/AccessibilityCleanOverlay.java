/*
 * Shows a full-screen system overlay that animates a cleaning run driven by the
 * AbstractCleanPresenter callbacks. onStart sums the item sizes, adds the window and builds the
 * views. Each onItemScanning marks the top row done and starts a one-time background colour fade.
 * Each onItemClean or onItemSkip drops the top row with a slide-then-scroll chain carried by the
 * small listener classes. onFinish reports the result, fades the content and dismisses a second
 * later, while release removes the window and clears windowManager so a later onStart can show it
 * again.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.animation.ArgbEvaluator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.accelerate.accessbility.DXAccessibilityService;
import com.daldato.optimizer.ui.DxTitleBar;

import java.util.ArrayList;

public class AccessibilityCleanOverlay extends AbstractCleanPresenter implements ActionCallback {
    private WindowManager windowManager;
    private View overlayView;
    View contentView;
    private TextView totalSizeView;
    private TextView totalUnitView;
    ListView listView;
    ListItemAdapter adapter;
    private AnimatorSet enterAnimGroup;

    /**
     * Running sum of item sizes, added to in onStart and reduced in removeItem; multiplied by 1024
     * before it is formatted.
     */
    private int totalSize;
    private int bgColorStart;
    private int bgColorEnd;
    private ObjectAnimator bgAnimator;

    private int screenWidth;
    /**
     * Pixel distance the list scrolls while a removed row makes room, read from a dimension
     * resource in initViews.
     */
    private int itemOffset;

    public AccessibilityCleanOverlay(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        // A non-null windowManager means the overlay is already on screen, so a repeat start does
        // nothing until release clears it.
        if (windowManager != null) {
            return;
        }

        // Without accessibility support the run fails at once: the listener hears false and no
        // window is added.
        if (!DXAccessibilityService.isSupported()) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        // items must be an ArrayList of AppInfo2, or this cast throws.
        for (AppInfo2 item : (ArrayList<AppInfo2>) items) {
            totalSize += item.size;
        }

        // showOverlay must run first because initViews finds every view inside the inflated
        // overlayView.
        showOverlay();
        initViews();
    }

    private void showOverlay() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A system-alert window floats over other apps and needs the overlay permission;
        // NOT_FOCUSABLE leaves key input with the windows underneath, and the screen-on flags keep
        // the display lit during the run.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        overlayView = LayoutInflater.from(context).inflate(R.layout.clean_overlay, null);
        overlayView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        windowManager.addView(overlayView, params);
    }

    private View findView(int id) {
        return overlayView.findViewById(id);
    }

    private void startBgAnimation() {
        if (bgAnimator == null) {
            // The null guard builds this only once, so later scanning callbacks don't restart it;
            // it fades from bgColorEnd to bgColorStart over 2000 ms and does not repeat.
            bgAnimator = ObjectAnimator.ofObject(overlayView, "backgroundColor", new ArgbEvaluator(), bgColorEnd, bgColorStart);
            bgAnimator.setInterpolator(new LinearInterpolator());
            bgAnimator.setDuration(2000);
            bgAnimator.start();
        }
    }

    private void initViews() {
        screenWidth = DensityUtil.getDisplayMetrics(context).widthPixels;
        itemOffset = context.getResources().getDimensionPixelOffset(R.dimen.clean_overlay_item_offset);

        DxTitleBar titleBar = (DxTitleBar) findView(R.id.title_bar);
        titleBar.setCallback(this);
        titleBar.setTitle(R.string.clean_overlay_title);
        ViewUtils.setBackground(titleBar, new ColorDrawable(0x00000000));

        contentView = findView(R.id.appear_goods);

        totalSizeView = (TextView) findView(R.id.move_number);
        totalUnitView = (TextView) findView(R.id.move_number_units);
        // The formatter splits the scaled total into a number part and a unit part, which go into
        // two separate views.
        String[] totalSizeArray = FileSizeFormatter.formatSizeParts(totalSize * 1024, true);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/linotype_thin.ttf");//所选字体
        totalSizeView.setTypeface(typeFace);
        totalSizeView.setText(totalSizeArray[0]);
        totalUnitView.setText(totalSizeArray[1]);
        listView = (ListView) findView(R.id.move_list);
        adapter = new CleanItemAdapter(this, context, R.layout.clean_overlay_item, items);
        listView.setAdapter(adapter);
        // Disabled so the user cannot tap or scroll rows; only the removal animation moves the
        // list.
        listView.setEnabled(false);

        bgColorStart = context.getResources().getColor(R.color.nf_net_flow_card_view_002f);
        bgColorEnd = context.getResources().getColor(R.color.clean_overlay_bg_end);

        View clipout1 = findView(R.id.clipout1);
        View clipout2 = findView(R.id.clipout2);
        View clipout3 = findView(R.id.clipout3);

        // Three endlessly repeating slides with different speeds and delays; they run until
        // hideContent or release cancels the group.
        enterAnimGroup = new AnimatorSet();
        enterAnimGroup.playTogether(createSlideAnimator(clipout1, 600, 0), createSlideAnimator(clipout2, 1160, 300),
                createSlideAnimator(clipout3, 1760, 400));
        enterAnimGroup.setInterpolator(new LinearInterpolator());
        enterAnimGroup.start();
    }

    private ObjectAnimator createSlideAnimator(View view, long duration, long startDelay) {
        // Moves the view from one screen width off the left edge to one off the right; on a 1080
        // px screen, from -1080 to 1080.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -screenWidth, screenWidth);
        // repeat forever, restarting from the beginning each time
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
        animator.setDuration(duration);
        // The listener makes the view visible when its animation starts, which is after the start
        // delay.
        animator.addListener(new ShowViewOnEndListener(this, view));
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Removal is a chain: the first visible row slides left over 320 ms, ScrollEndListener then
     * starts a 300 ms scroll of itemOffset pixels, and ItemRemoveEndListener finally hides the
     * row, resets the scroll, drops the item and tells the callback.
     */
    private void removeItem(AppInfo2 info) {
        info.cleaned = false;
        adapter.notifyDataSetChanged();

        // The total shrinks before the animation, so the headline figure updates at once; 5000
        // minus an item of 1200 shows 3800 times 1024, formatted.
        totalSize -= info.size;
        String[] sizeText = FileSizeFormatter.formatSizeParts(totalSize * 1024, true);
        totalSizeView.setText(sizeText[0]);
        totalUnitView.setText(sizeText[1]);

        final View childAt = listView.getChildAt(0);
        // With no rendered row there is nothing to animate, so the item stays in the adapter and
        // notifyFinished is not called.
        if (childAt == null) {
            return;
        }

        ObjectAnimator moveOut = ObjectAnimator.ofFloat(childAt, "translationX", 0, -screenWidth);
        moveOut.setDuration(320);
        moveOut.setInterpolator(new LinearInterpolator());
        final ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, itemOffset);
        scrollAnimator.addUpdateListener(new ScrollUpdateListener(this));
        scrollAnimator.addListener(new ItemRemoveEndListener(this, childAt, info));
        scrollAnimator.setDuration(300);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        moveOut.addListener(new ScrollEndListener(this, scrollAnimator));
        moveOut.start();
    }

    private void hideContent() {
        // The endless slides are cancelled first, or they would keep running under the fade.
        if (enterAnimGroup != null) {
            enterAnimGroup.cancel();
        }

        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0);
        ObjectAnimator listAnimator = ObjectAnimator.ofFloat(listView, "alpha", 1.0f, 0);
        // Content moves up 200 px and the list down 200 px while both fade out over 300 ms;
        // HideContentEndListener then sets both to GONE.
        ObjectAnimator contentPos = ObjectAnimator.ofFloat(contentView, "translationY", 0, -200);
        ObjectAnimator listPos = ObjectAnimator.ofFloat(listView, "translationY", 0, 200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentAnimator, listAnimator, contentPos, listPos);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new HideContentEndListener(this));
        animatorSet.start();
    }

    final void notifyFinished() {
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onItemScanning(AppInfo2 info) {
        startBgAnimation();

        int position = listView.getFirstVisiblePosition();
        // The child index works out to zero, so the topmost visible row gets its spinner swapped
        // for the success mark.
        final View childAt = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (childAt != null) {
            childAt.findViewById(R.id.loading).setVisibility(View.GONE);
            childAt.findViewById(R.id.clean_success).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onItemClean(AppInfo2 info) {
        removeItem(info);
    }

    @Override
    protected void onItemSkip(AppInfo2 info) {
        removeItem(info);
    }

    @Override
    protected void onFinish(boolean success) {
        if (listener != null) {
            listener.onResult(success);
        }
        hideContent();
        // Clearing the listener stops later callbacks from reporting a second result.
        listener = null;
        // The 1000 ms delay lets the 300 ms hide animation finish before the overlay goes away.
        handler.postDelayed(new DelayedDismissTask(this), 1000);
    }

    @Override
    public void release() {
        if (enterAnimGroup != null) {
            enterAnimGroup.cancel();
        }

        if (windowManager != null) {
            // Removing the window and then nulling windowManager lets a later onStart pass its
            // guard and add a fresh window.
            windowManager.removeView(overlayView);
        }

        if (callback != null) {
            callback.release();
            callback = null;
        }

        overlayView = null;
        windowManager = null;
    }

    @Override
    public void onFinish() {
        StatsReporter.getInstance(context).report("superacc", "spa_kc", 1);
        dismiss();
    }
}
