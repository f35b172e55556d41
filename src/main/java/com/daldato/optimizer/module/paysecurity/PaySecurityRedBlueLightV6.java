/*
 * Draws a two-colour light. In normal mode it splits the width into red and blue halves and swaps
 * them about every 500 ms by re-posting invalidation from onDraw. setFlashEnd switches to a sweep
 * in which one colour grows by a fifth of the width each frame, with frames about 100 ms apart.
 * stopFlash returns to alternating.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 红蓝灯样式界面动画页面。
 */
public class PaySecurityRedBlueLightV6 extends View {
    /**
     * True puts red on the left half and blue on the right.
     */
    private boolean phase = true;
    private final int redColor = 0xffef312b;
    private final int blueColor = 0xff0553c8;
    private final int alternateDelay = 500;
    private final int flashDelay = 100;

    private int viewWidth;
    private int viewHeight;
    /**
     * Grows by flashStep on each flash frame and is capped at viewWidth.
     */
    private float flashOffset;
    private int flashStep;
    private boolean flashing;
    private boolean flashToEnd;
    private long lastTick;
    private Paint paint;

    public PaySecurityRedBlueLightV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint(context);
    }

    public PaySecurityRedBlueLightV6(Context context) {
        super(context);

        initPaint(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Five steps cover the width; 1000 px gives 200 px per frame. Clamped to 1 so that a very
        // narrow view still advances.
        flashStep = viewWidth / 5;
        if (flashStep < 1) {
            flashStep = 1;
        }
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Backdated by one alternate delay so the swap check in onDraw passes as soon as any time
        // has passed after creation.
        lastTick = System.currentTimeMillis() - alternateDelay;
    }

    public void stopFlash() {
        flashing = false;
        // A zero tick makes the next alternating draw swap and schedule the following one at once.
        lastTick = 0;
        postInvalidate();
    }

    public void setFlashEnd(boolean flashToEnd) {
        flashing = true;
        this.flashToEnd = flashToEnd;
        // Each call restarts the sweep from the edge.
        flashOffset = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!flashing) {
            paint.setColor(phase ? redColor : blueColor);
            canvas.drawRect(0, 0, viewWidth / 2, viewHeight, paint);

            paint.setColor(phase ? blueColor : redColor);
            canvas.drawRect(viewWidth / 2, 0, viewWidth, viewHeight, paint);

            long now = System.currentTimeMillis();
            // A redraw is scheduled only once the interval has passed; extra draws in between,
            // such as from layout, do not add more scheduled redraws.
            if (now - lastTick > alternateDelay) {
                phase = !phase;
                lastTick = now;
                postInvalidateDelayed(alternateDelay);
            }
        } else {
            // With width 1000 and step 200, the offset runs 200, 400, 600, 800, 1000 and then
            // stays at 1000.
            if ((flashOffset += flashStep) > viewWidth) {
                flashOffset = viewWidth;
            }

            // True grows blue in from the right edge; false grows red from the left edge.
            if (flashToEnd) {
                paint.setColor(blueColor);
                canvas.drawRect(viewWidth - flashOffset, 0, viewWidth * 2, viewHeight, paint);
            } else {
                paint.setColor(redColor);
                canvas.drawRect(0, 0, flashOffset, viewHeight, paint);
            }

            long now = System.currentTimeMillis();
            if (now - lastTick > flashDelay) {
                lastTick = now;
                postInvalidateDelayed(flashDelay);
            }
        }
    }
}
