package com.daldato.optimizer.module.taskman;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.TapCleanAnimEndListener;
import ellanix.TapCleanAnimationStarter;
import ellanix.TapCleanIconPairTaskA;
import ellanix.TapCleanIconPairTaskB;
import ellanix.TapCleanIconPairTaskC;
import ellanix.TapCleanIconPairTaskD;
import ellanix.TapCleanLoadTask;
import ellanix.TapCleanRemoveViewListener;
import ellanix.TapCleanScanClickListener;
import ellanix.TapCleanSpaceClearClickListener;

/**
 * One-tap clean: kills the running junk apps (TapCleanLoadTask), flies their icons into the
 * scan circle and then slides in the result with the freed memory.
 * Handler messages: 1 = apps killed and icons loaded, 2 = scan animation ended.
 */
public class TapCleanActivity extends BaseActivity
{
    private static final int ICON_COUNT = 8;

    private final Drawable[] icons = new Drawable[ICON_COUNT];
    private final ImageView[] iconViews = new ImageView[ICON_COUNT];
    private int freedMemory;
    private boolean stopped;
    private boolean scanning;

    private ViewGroup rootLayout;
    private ImageView scanImage;
    private AnimationDrawable scanAnimator;
    private View scanButton;
    private View firstView;
    private View secondView;
    private View thirdView;
    private View fourthView;
    private TextView resultText;

    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (isFinishing())
            {
                return;
            }
            if (msg.what == 1)
            {
                onAppsCleaned();
            }
            else if (msg.what == 2)
            {
                post(new TapCleanAnimationStarter(TapCleanActivity.this));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_clean_activity);
        rootLayout = (ViewGroup) findViewById(R.id.tap_clean_root);
        scanImage = (ImageView) findViewById(R.id.tap_clean_scan);
        scanButton = findViewById(R.id.tap_clean_start);
        firstView = findViewById(R.id.tap_clean_result_title);
        secondView = findViewById(R.id.tap_clean_result_memory);
        thirdView = findViewById(R.id.tap_clean_space_clear);
        fourthView = findViewById(R.id.tap_clean_done);
        resultText = (TextView) secondView;
        int[] ids = { R.id.tap_clean_icon_1, R.id.tap_clean_icon_2, R.id.tap_clean_icon_3, R.id.tap_clean_icon_4,
                R.id.tap_clean_icon_5, R.id.tap_clean_icon_6, R.id.tap_clean_icon_7, R.id.tap_clean_icon_8 };
        for (int i = 0; i < ICON_COUNT; i++)
        {
            iconViews[i] = (ImageView) findViewById(ids[i]);
        }
        scanButton.setOnClickListener(new TapCleanScanClickListener(this));
        thirdView.setOnClickListener(new TapCleanSpaceClearClickListener(this));
        fourthView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Shows the loaded icons and flies them, two at a time, into the scan circle. */
    private void onAppsCleaned()
    {
        for (int i = 0; i < ICON_COUNT; i++)
        {
            if (icons[i] != null)
            {
                iconViews[i].setImageDrawable(icons[i]);
                iconViews[i].setVisibility(View.VISIBLE);
            }
        }
        handler.post(new TapCleanIconPairTaskA(this, iconViews[0], iconViews[1]));
        handler.postDelayed(new TapCleanIconPairTaskB(this, iconViews[2], iconViews[3]), 150L);
        handler.postDelayed(new TapCleanIconPairTaskC(this, iconViews[4], iconViews[5]), 300L);
        handler.postDelayed(new TapCleanIconPairTaskD(this, iconViews[6], iconViews[7]), 450L);
        // The scan circle fades out after the last pair, and its end sends message 2.
        ObjectAnimator fade = ObjectAnimator.ofFloat(scanImage, "alpha", 1f, 0f);
        fade.setStartDelay(900L);
        fade.setDuration(300L);
        fade.addListener(new TapCleanAnimEndListener(this));
        fade.start();
    }

    public static void startScan(TapCleanActivity activity)
    {
        if (activity.scanning)
        {
            return;
        }
        activity.scanning = true;
        activity.scanButton.setVisibility(View.GONE);
        activity.thirdView.setEnabled(false);
        activity.fourthView.setEnabled(false);
        activity.scanImage.setVisibility(View.VISIBLE);
        activity.scanImage.setImageResource(R.drawable.tap_clean_scan_anim);
        activity.scanAnimator = (AnimationDrawable) activity.scanImage.getDrawable();
        activity.scanAnimator.start();
        new Thread(new TapCleanLoadTask(activity), "TapCleanLoad").start();
    }

    /** Shrinks the icon into the centre of the root layout; the view is removed when it ends. */
    public static void animateIcon(TapCleanActivity activity, ImageView icon)
    {
        if (icon.getVisibility() != View.VISIBLE)
        {
            return;
        }
        float dx = activity.rootLayout.getWidth() / 2f - (icon.getLeft() + icon.getWidth() / 2f);
        float dy = activity.scanImage.getTop() + activity.scanImage.getHeight() / 2f - (icon.getTop() + icon.getHeight() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(icon, "scaleX", 1f, 0.2f),
                ObjectAnimator.ofFloat(icon, "scaleY", 1f, 0.2f),
                ObjectAnimator.ofFloat(icon, "translationX", 0f, dx),
                ObjectAnimator.ofFloat(icon, "translationY", 0f, dy),
                ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f));
        set.setDuration(400L);
        set.addListener(new TapCleanRemoveViewListener(activity, icon));
        set.start();
    }

    /** Makes the view visible and slides it in from the right. */
    public static void startSlideAnimation(TapCleanActivity activity, View view, long duration)
    {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(duration);
        view.startAnimation(slide);
    }

    public static void showResult(TapCleanActivity activity)
    {
        activity.resultText.setText(activity.getString(R.string.tap_clean_freed,
                Formatter.formatFileSize(activity, activity.freedMemory * 1024L)));
    }

    /** Ends the clean: the result buttons become usable. */
    public static void finishClean(TapCleanActivity activity)
    {
        activity.scanning = false;
        activity.thirdView.setEnabled(true);
        activity.fourthView.setEnabled(true);
    }

    /** Tells the user how much memory was freed. */
    public static void onAnimationsPosted(TapCleanActivity activity)
    {
        Toast.makeText(activity, activity.getString(R.string.tap_clean_freed,
                Formatter.formatFileSize(activity, activity.freedMemory * 1024L)), Toast.LENGTH_SHORT).show();
    }

    public static Handler getHandler(TapCleanActivity activity)
    {
        return activity.handler;
    }

    public static boolean isStopped(TapCleanActivity activity)
    {
        return activity.stopped;
    }

    public static Drawable[] getIcons(TapCleanActivity activity)
    {
        return activity.icons;
    }

    /** Freed memory in KB. */
    public static int getFreedMemory(TapCleanActivity activity)
    {
        return activity.freedMemory;
    }

    public static void setFreedMemory(TapCleanActivity activity, int freedMemory)
    {
        activity.freedMemory = freedMemory;
    }

    public static ViewGroup getRootLayout(TapCleanActivity activity)
    {
        return activity.rootLayout;
    }

    public static AnimationDrawable getScanAnimator(TapCleanActivity activity)
    {
        return activity.scanAnimator;
    }

    public static ImageView getScanImage(TapCleanActivity activity)
    {
        return activity.scanImage;
    }

    public static View getFirstView(TapCleanActivity activity)
    {
        return activity.firstView;
    }

    public static View getSecondView(TapCleanActivity activity)
    {
        return activity.secondView;
    }

    public static View getThirdView(TapCleanActivity activity)
    {
        return activity.thirdView;
    }

    public static View getFourthView(TapCleanActivity activity)
    {
        return activity.fourthView;
    }
}
