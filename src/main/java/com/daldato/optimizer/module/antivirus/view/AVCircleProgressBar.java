package com.daldato.optimizer.module.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100). The listener, when set, hears each
 * new value.
 */
public class AVCircleProgressBar extends View {

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ProgressListener listener;

    public AVCircleProgressBar(Context context) {
        this(context, null);
    }

    public AVCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(0xFF1E6FD9);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (listener != null) {
            listener.onProgressChanged(this.progress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint);
    }
}
