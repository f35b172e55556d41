package com.daldato.optimizer.module.diagnostic;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.optimizer.R;

import ellanix.ProgressRing;
import ellanix.RingAnimator;
import ellanix.RingBuilder;

/**
 * Draws four concentric rings, rebuilt on every size change. startAnimating runs a RingAnimator
 * for this view on its own thread.
 */
public class CircleProgressView extends View {
    private static int baseSize;

    static {
        baseSize = 50;
    }

    // grow phase parameters: { value, rate }
    private static float[] growPhaseOne = new float[] { 2.3f, 0.016f };
    /**
     * These phase arrays are static, so every new view overwrites the same values for all views.
     * loadDimensions replaces index 0 with a pixel dimension; only index 1 keeps its literal.
     */
    private static float[] growPhaseTwo = new float[] { 4.1f, 0.016f };
    private static float[] growPhaseThree = new float[] { 5.9f, 0.020f };
    private static float[] growPhaseFour = new float[] { 7.7f, 0.024f };

    // shrink phase parameters: { value, rate }
    private static float[] shrinkPhaseOne = new float[] { 4.1f, 0.016f };
    private static float[] shrinkPhaseTwo = new float[] { 5.0f, 0.030f };
    private static float[] shrinkPhaseThree = new float[] { 5.9f, 0.036f };
    private static float[] shrinkPhaseFour = new float[] { 6.8f, 0.046f };

    // initial ring parameters: { value, rate }
    private static float[] ringWidthOne = new float[] { 5.0f, 0.022f };
    private static float[] ringWidthTwo = new float[] { 6.8f, 0.054f };
    private static float[] ringWidthThree = new float[] { 9.5f, 0.07f };
    private static float[] ringWidthFour = new float[] { 10.4f, 0.056f };

    /**
     * Null until the first onSizeChanged. Every method that uses them checks for null, so calls
     * made before layout do nothing.
     */
    public ProgressRing ringOne;
    public ProgressRing ringTwo;
    public ProgressRing ringThree;
    public ProgressRing ringFour;

    private float ringOffsetOne;
    private float ringOffsetTwo;
    private float ringOffsetThree;
    private float ringOffsetFour;

    /**
     * volatile so that a write on one thread is seen by another thread reading it through
     * isRunning.
     */
    private volatile boolean running = false;

    private Thread animThread;

    public static boolean isRunning(CircleProgressView view) {
        return view.running;
    }

    public static int getBaseSize() {
        return baseSize;
    }

    public CircleProgressView(Context context) {
        super(context);

        // Fallbacks only: loadDimensions overwrites all four offsets at the end of every
        // constructor.
        ringOffsetOne = 6.0f;
        ringOffsetTwo = 3.0f;
        ringOffsetThree = 1f;
        ringOffsetFour = 1f;

        loadDimensions(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringOffsetOne = 6.0f;
        ringOffsetTwo = 3.0f;
        ringOffsetThree = 1f;
        ringOffsetFour = 1f;

        loadDimensions(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringOffsetOne = 6.0f;
        ringOffsetTwo = 3.0f;
        ringOffsetThree = 1f;
        ringOffsetFour = 1f;

        // load dimensions
        loadDimensions(context);
    }

    @TargetApi(11)
    @Override
    protected void onSizeChanged(int width, int height, int old_width, int old_height) {
        super.onSizeChanged(width, height, old_width, old_height);

        // use a hardware layer on API >= 11
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Set again on each size change. setLayerType exists only from API 11, hence the guard
            // and @TargetApi.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // For a 200x120 view the centre is (100, 60) and each radius is 0.45 * 200 = 90. The
        // radius follows the width only, so rings are clipped when the height is under 0.9 times
        // the width.
        float center_x = this.getWidth() / 2f;
        float center_y = this.getHeight() / 2f;

        // create new ProgressRing objects
        ringOne = new RingBuilder().centerX(center_x).centerY(center_y).originX(center_x)
                .radius(this.getWidth() * (0.45f))
                .offset(ringOffsetOne).phaseValue(ringWidthOne[0]).phaseRate(ringWidthOne[1])
                .color(getResources().getColor(R.color.diagnostic_waiting_circle_1)).build();

        ringTwo = new RingBuilder().centerX(center_x).centerY(center_y).originX(center_x)
                .radius(this.getWidth() * (0.45f))
                .offset(ringOffsetTwo).phaseValue(ringWidthTwo[0]).phaseRate(ringWidthTwo[1])
                .color(getResources().getColor(R.color.diagnostic_waiting_circle_2)).build();

        ringThree = new RingBuilder().centerX(center_x).centerY(center_y).originX(center_x)
                .radius(this.getWidth() * (0.45f))
                .offset(ringOffsetThree).phaseValue(ringWidthThree[0]).phaseRate(ringWidthThree[1])
                .color(getResources().getColor(R.color.diagnostic_waiting_circle_3)).build();

        ringFour = new RingBuilder().centerX(center_x).centerY(center_y).originX(center_x)
                .radius(this.getWidth() * (0.45f))
                .offset(ringOffsetFour).phaseValue(ringWidthFour[0]).phaseRate(ringWidthFour[1])
                .color(getResources().getColor(R.color.diagnostic_waiting_circle_3)).build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw circles
        drawRings(canvas);
    }

    /**
     * Drawn in order one to four, so a later ring paints over an earlier one where they overlap.
     */
    private void drawRings(Canvas canvas) {
        if (ringOne != null)
            canvas.drawCircle(ringOne.centerX, ringOne.centerY, ringOne.radius, ringOne.paint);
        if (ringTwo != null)
            canvas.drawCircle(ringTwo.centerX, ringTwo.centerY, ringTwo.radius, ringTwo.paint);
        if (ringThree != null)
            canvas.drawCircle(ringThree.centerX, ringThree.centerY, ringThree.radius, ringThree.paint);
        if (ringFour != null)
            canvas.drawCircle(ringFour.centerX, ringFour.centerY, ringFour.radius, ringFour.paint);
    }

    public void startRings() {
        if (ringOne != null)
            ringOne.start();
        if (ringTwo != null)
            ringTwo.start();
        if (ringThree != null)
            ringThree.start();
        if (ringFour != null)
            ringFour.start();
    }

    public void stopRings() {
        if (ringOne != null)
            ringOne.stop();
        if (ringTwo != null)
            ringTwo.stop();
        if (ringThree != null)
            ringThree.stop();
        if (ringFour != null)
            ringFour.stop();
    }

    /**
     * Passes the shared static arrays themselves to applyPhase, not copies.
     */
    public void applyGrowPhase() {
        if (ringOne != null)
            ringOne.applyPhase(growPhaseOne);
        if (ringTwo != null)
            ringTwo.applyPhase(growPhaseTwo);
        if (ringThree != null)
            ringThree.applyPhase(growPhaseThree);
        if (ringFour != null)
            ringFour.applyPhase(growPhaseFour);
    }

    public void applyShrinkPhase() {
        if (ringOne != null)
            ringOne.applyPhase(shrinkPhaseOne);
        if (ringTwo != null)
            ringTwo.applyPhase(shrinkPhaseTwo);
        if (ringThree != null)
            ringThree.applyPhase(shrinkPhaseThree);
        if (ringFour != null)
            ringFour.applyPhase(shrinkPhaseFour);
    }

    /**
     * Sets the flag first, then starts a thread only if none is alive. A thread that is still
     * running is kept, so there are never two.
     */
    public void startAnimating() {
        this.running = true;
        if (animThread == null || !animThread.isAlive()) {
            animThread = new Thread(new RingAnimator(this));
            animThread.start();
        }
    }

    /**
     * Only clears the flag; the thread is neither interrupted nor joined.
     */
    public void stopAnimating() {
        if (this.running) {
            this.running = false;
        }
    }

    /**
     * getDimension returns pixels for the device density. Only index 0 of each phase array
     * changes; the rates at index 1 stay as written.
     */
    private void loadDimensions(Context context) {
        // adjust the dimensions of grow phase
        growPhaseOne[0] = context.getResources().getDimension(R.dimen.grow_one_dim);
        growPhaseTwo[0] = context.getResources().getDimension(R.dimen.grow_two_dim);
        growPhaseThree[0] = context.getResources().getDimension(R.dimen.grow_three_dim);
        growPhaseFour[0] = context.getResources().getDimension(R.dimen.grow_four_dim);

        // adjust the dimensions of the shrink phase
        shrinkPhaseOne[0] = context.getResources().getDimension(R.dimen.shrink_one_dim);
        shrinkPhaseTwo[0] = context.getResources().getDimension(R.dimen.shrink_two_dim);
        shrinkPhaseThree[0] = context.getResources().getDimension(R.dimen.shrink_three_dim);
        shrinkPhaseFour[0] = context.getResources().getDimension(R.dimen.shrink_four_dim);

        // adjust the ring widths
        ringWidthOne[0] = context.getResources().getDimension(R.dimen.ring_width_one);
        ringWidthTwo[0] = context.getResources().getDimension(R.dimen.ring_width_two);
        ringWidthThree[0] = context.getResources().getDimension(R.dimen.ring_width_three);
        ringWidthFour[0] = context.getResources().getDimension(R.dimen.ring_width_four);

        // adjust the ring offsets
        ringOffsetOne = context.getResources().getDimension(R.dimen.ring_offset_one);
        ringOffsetTwo = context.getResources().getDimension(R.dimen.ring_offset_two);
        ringOffsetThree = context.getResources().getDimension(R.dimen.ring_offset_three);
        ringOffsetFour = context.getResources().getDimension(R.dimen.ring_offset_four);
    }
}
