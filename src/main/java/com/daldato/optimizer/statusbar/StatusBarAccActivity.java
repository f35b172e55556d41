package com.daldato.optimizer.statusbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.MemoryInfo;
import ellanix.StatusBarCountDownListener;
import ellanix.StatusBarDelayedMessageListener;
import ellanix.StatusBarHideListener;
import ellanix.StatusBarInitTask;
import ellanix.StatusBarPaddingListener;
import ellanix.StatusBarShowListener;
import ellanix.TaskExecutor;

import java.util.concurrent.CountDownLatch;

/**
 * One-tap boost opened from the status-bar notification: cleans the background apps while an
 * icon spins, shows what was freed, then closes. Message 3 carries the result of
 * StatusBarInitTask ({KB freed, apps cleaned, total KB}); message 2 closes the screen.
 */
public class StatusBarAccActivity extends Activity {
    private final CountDownLatch animLatch = new CountDownLatch(1);
    private int[] counts;
    private LinearLayout root;
    private ImageView animView;
    private TextView resultView;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                showResult((int[]) msg.obj);
            } else if (msg.what == 2) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // {available KB, total KB} before cleaning.
        counts = MemoryInfo.read();
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        animView = new ImageView(this);
        animView.setImageResource(R.drawable.status_bar_ing_acc_normal_1);
        animView.setVisibility(View.INVISIBLE);
        resultView = new TextView(this);
        resultView.setText(R.string.status_bar_acc_running);
        root.addView(animView);
        root.addView(resultView);
        setContentView(root);

        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        ObjectAnimator show = ObjectAnimator.ofFloat(root, "alpha", 0f, 1f).setDuration(300);
        show.addListener(new StatusBarPaddingListener(this, pad, pad, pad, pad));
        show.addListener(new StatusBarShowListener(this));
        ObjectAnimator spin = ObjectAnimator.ofFloat(animView, "rotation", 0f, 720f).setDuration(1200);
        spin.addListener(new StatusBarCountDownListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(show, spin);
        set.start();
        TaskExecutor.getInstance().executeBkg(new StatusBarInitTask(this));
    }

    private void showResult(int[] result) {
        int percent = result[2] > 0 ? (int) (100L * result[0] / result[2]) : 0;
        resultView.setText(getString(R.string.status_bar_acc_result, result[0] / 1024, result[1], percent));
        ObjectAnimator hide = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f).setDuration(300);
        hide.addListener(new StatusBarHideListener(this));
        hide.addListener(new StatusBarDelayedMessageListener(this));
        hide.start();
    }

    /** Sets the padding around the content. */
    public void updateLayout(int left, int top, int right, int bottom) {
        root.setPadding(left, top, right, bottom);
    }

    public static Handler getHandler(StatusBarAccActivity activity) {
        return activity.handler;
    }

    /** Counted down when the spin ends; the clean task waits on it before it reports. */
    public static CountDownLatch getAnimLatch(StatusBarAccActivity activity) {
        return activity.animLatch;
    }

    public static View getAnimView(StatusBarAccActivity activity) {
        return activity.animView;
    }

    /** Memory before cleaning: {available KB, total KB}. */
    public static int[] getCounts(StatusBarAccActivity activity) {
        return activity.counts;
    }
}
