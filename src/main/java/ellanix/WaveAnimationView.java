/*
 * Animated wave view that draws two layered sine bands into an offscreen ARGB bitmap and copies
 * that bitmap onto the view each frame. rebuildBuffer creates the path, paints and bitmap for the
 * current size. The wavelength, amplitude and colour setters only mark the view dirty, so the next
 * onDraw rebuilds. onDraw draws at most one frame per 20 ms, advances both horizontal offsets by
 * their speeds and re-posts itself after 35 ms, but only while the view is visible.
 */
package ellanix;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

public class WaveAnimationView extends View {
    /**
     * One sine period in pixels; also the modulus for both scroll offsets.
     */
    private int waveLength = 720;
    /**
     * Vertical gap between a wave's two copies; it is subtracted from half the height to get the
     * peak height.
     */
    private int amplitude = 4;
    /**
     * Pixels added to each offset per frame; the setters keep the magnitude within 10..50.
     */
    private int speedX = 10;
    private int speedY = 10;
    /**
     * Fractions of waveLength used to derive the offsets when the ratio or the wavelength is set.
     */
    private float ratioX = 0.0f;
    private float ratioY = 0.0f;
    /**
     * Current horizontal shifts: X for the pair drawn on top, Y for the pair behind; wrapOffset
     * wraps them after each visible frame.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int firstColor = 0x666CC9FF;
    private int secondColor = 0xCC619BF7;
    private int thirdColor = 0xCC86A2FF;
    private int fourthColor = 0x664789F4;
    private Path wavePath = new Path();
    private Paint firstPaint = new Paint();
    private Paint secondPaint = new Paint();
    private Paint thirdPaint = new Paint();
    private Paint fourthPaint = new Paint();
    /**
     * Offscreen bitmap and its canvas, recreated on layout or when dirty and recycled on detach.
     */
    Bitmap buffer;
    Canvas bufferCanvas;
    /**
     * Set by setters that change the path or the paints; onDraw clears it by rebuilding.
     */
    private boolean dirty = false;
    private DrawFilter drawFilter;
    private Long lastDrawTime = 0L;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WaveAnimationView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.isHardwareAccelerated()) {
            // hardware accelerated: fall back to a software layer

            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Turns on anti-aliasing and bitmap filtering for both the buffer canvas and the view
        // canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Prefers an explicit positive height from the layout params; MATCH_PARENT and WRAP_CONTENT
     * are negative and fall back to the view height.
     */
    private int resolveHeight() {
        return (getLayoutParams() != null && getLayoutParams().height > 0) ? getLayoutParams().height : getHeight();
    }

    private int resolveWidth() {
        return (getLayoutParams() != null && getLayoutParams().width > 0) ? getLayoutParams().width : getWidth();
    }

    private void rebuildBuffer() {
        int height = resolveHeight();
        int width = resolveWidth();
        // Without a positive size nothing is rebuilt and dirty stays set, so a later draw or
        // layout tries again.
        if (width <= 0 || height <= 0) return;
        // Peak height is half the height minus the amplitude; e.g. 100 px high with amplitude 4
        // gives a 46 px peak.
        wavePath = buildWavePath(width, height, height / 2 - amplitude, waveLength);
        firstPaint.setStrokeWidth(1);
        firstPaint.setColor(firstColor);
        firstPaint.setAntiAlias(true);
        secondPaint.setStrokeWidth(1);
        secondPaint.setColor(secondColor);
        secondPaint.setAntiAlias(true);
        thirdPaint.setStrokeWidth(1);
        thirdPaint.setColor(thirdColor);
        thirdPaint.setAntiAlias(true);
        fourthPaint.setStrokeWidth(1);
        fourthPaint.setColor(fourthColor);
        fourthPaint.setAntiAlias(true);

        // Recycles the old bitmap before one of the current size replaces it.
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }

        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
        dirty = false;
    }

    /**
     * Shifts the path left by offset and clips to it, then XOR-clips with a copy moved down by
     * amplitude. bottomPaint fills the band between the two copies, and topPaint then fills the
     * lowered copy. The final offset undoes both shifts, so wavePath is unchanged for the next
     * call.
     */
    private void drawWave(Canvas canvas, Paint topPaint, Paint bottomPaint,
                              int offset) {
        // An offset equal to waveLength is kept as is; the path spans width + waveLength, so a
        // shift of up to one period still covers the view.
        if (offset > waveLength) { // clamp offset value
            offset %= waveLength;
        }

        canvas.save();
        wavePath.offset(-offset, 0);
        canvas.clipPath(wavePath);
        wavePath.offset(0, amplitude);
        canvas.clipPath(wavePath, Region.Op.XOR);
        wavePath.offset(0, -amplitude);
        canvas.drawPath(wavePath, bottomPaint);
        canvas.restore();

        canvas.save();
        wavePath.offset(0, amplitude);
        canvas.drawPath(wavePath, topPaint);
        wavePath.offset(offset, -amplitude);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long nextTime = System.currentTimeMillis();
        // A frame requested closer than 20 ms after the last one is skipped and re-posted for 35
        // ms after the last frame; e.g. last frame at 1000 and now 1010 gives a 25 ms delay.
        if (nextTime - lastDrawTime >= 20) {
            lastDrawTime = nextTime;
            synchronized (this) {
                super.onDraw(canvas);
                if (dirty) {
                    rebuildBuffer();
                }
                if (buffer != null) {
                    // Clears the buffer each frame and draws the Y pair first, so the X pair
                    // covers it.
                    buffer.eraseColor(Color.TRANSPARENT);
                    bufferCanvas.setDrawFilter(drawFilter);
                    drawWave(bufferCanvas, fourthPaint, thirdPaint, offsetY);
                    drawWave(bufferCanvas, secondPaint, firstPaint, offsetX);

                    canvas.setDrawFilter(drawFilter);
                    canvas.drawBitmap(buffer, 0.0f, 0.0f, null);
                    // Offsets advance and the next frame is posted only while the view is visible;
                    // otherwise the animation stops until something invalidates the view.
                    if (getVisibility() == View.VISIBLE) {
                        offsetX = wrapOffset(offsetX, speedX, waveLength);
                        offsetY = wrapOffset(offsetY, speedY, waveLength);
                        postInvalidateDelayed(35);
                    }

                }
            }
        } else {
            this.postInvalidateDelayed(lastDrawTime + 35 - nextTime);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                                int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout rebuilds, which also clears dirty.
        rebuildBuffer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    /**
     * Adds speed and wraps the result into [0, divide): offset 715 with speed 10 and divide 720
     * gives 5, and offset 3 with speed -10 gives 713. divide is waveLength, which the setter keeps
     * positive.
     */
    private int wrapOffset(int originOffset, int speed, int divide) {
        int offset = originOffset + speed;
        while (offset < 0) {
            offset += divide;
        }
        offset = offset % divide;
        return offset;
    }

    /**
     * The offset argument is the peak height, capped at half the height. The path starts at the
     * bottom-left, follows the sine across width + waveLength pixels so it can slide left by a
     * full period, and closes along the bottom, giving a filled shape under the wave.
     */
    private Path buildWavePath(int width, int height, int offset,
                                   int waveLength) {
        Path path = new Path();
        path.reset();

        int offY = height < (offset << 1) ? height / 2 : offset;
        float[] s = buildSineTable(offY, waveLength);
        if (s.length > 0) {
            int seriesWidth = width + waveLength;
            path.moveTo(0, height);

            for (int xOffet = 0; xOffet <= seriesWidth; xOffet++) {
                path.lineTo(xOffet, height / 2
                        - s[xOffet % waveLength]);
            }
            path.lineTo(seriesWidth, height);
            path.close();
        }
        return path;
    }

    /**
     * Samples one period and truncates each value to whole pixels; e.g. offset 46, waveLength 720
     * and i = 180 give 46, because the angle is a quarter turn.
     */
    private float[] buildSineTable(int offset, int waveLength) {
        float[] s = new float[waveLength];
        double radians = 2 * Math.PI / waveLength;

        for (int i = 0; i < waveLength; i++) {
            s[i] = (int) (offset * Math.sin(i * radians));
        }
        return s;
    }

    public int getSpeedX() {
        return speedX;
    }

    /**
     * Keeps the sign and forces the magnitude into 10..50: 0 and 5 become 10, -3 becomes -10, and
     * 80 becomes 50. No rebuild is needed.
     */
    public void setSpeedX(int value) {
        if (value >= 0) {
            if (value < 10) value = 10;
            if (value > 50) value = 50;
        } else {
            if (value > -10) value = -10;
            if (value < -50) value = -50;
        }
        if (value != speedX) {
            speedX = value;
        }
    }

    public int getSpeedY() {
        return speedY;
    }

    public void setSpeedY(int value) {

        if (value >= 0) {
            if (value < 10) value = 10;
            if (value > 50) value = 50;
        } else {
            if (value > -10) value = -10;
            if (value < -50) value = -50;
        }

        if (value != speedY) {
            speedY = value;
        }
    }

    public int getWaveLength() {
        return waveLength;
    }

    /**
     * Non-positive values are ignored. A new value resets both offsets from the ratios and marks
     * the view dirty.
     */
    public void setWaveLength(int value) {
        if (value > 0 && this.waveLength != value) {
            waveLength = value;
            offsetX = (int) (waveLength * ratioX);
            offsetY = (int) (waveLength * ratioY);
            dirty = true;
        }
    }

    public int getAmplitude() {
        return amplitude;
    }

    /**
     * Zero is accepted and negative values are ignored.
     */
    public void setAmplitude(int value) {
        if (value >= 0 && this.amplitude != value) {
            amplitude = value;
            dirty = true;
        }
    }

    public float getRatioX() {
        return ratioX;
    }

    /**
     * Sets the offset at once without a rebuild; e.g. ratio 0.5 with waveLength 720 gives 360.
     */
    public void setRatioX(float ratio) {
        ratioX = ratio;
        offsetX = (int) (waveLength * ratio);
    }

    public float getRatioY() {
        return ratioY;
    }

    public void setRatioY(float ratio) {
        ratioY = ratio;
        offsetY = (int) (waveLength * ratio);
    }


    public int getSecondColor() {
        return secondColor;
    }

    /**
     * Each colour setter marks the view dirty only when the value changes, so the paint picks up
     * the new colour at the next rebuild.
     */
    public void setSecondColor(int secondColor) {
        if (this.secondColor != secondColor) {
            this.secondColor = secondColor;
            dirty = true;
        }
    }


    public int getFirstColor() {
        return firstColor;
    }

    public void setFirstColor(int firstColor) {
        if (this.firstColor != firstColor) {
            this.firstColor = firstColor;
            dirty = true;
        }
    }

    public int getFourthColor() {
        return fourthColor;
    }

    public void setFourthColor(int fourthColor) {
        if (this.fourthColor != fourthColor) {
            this.fourthColor = fourthColor;
            dirty = true;
        }
    }

    public int getThirdColor() {
        return thirdColor;
    }

    public void setThirdColor(int thirdColor) {
        if (this.thirdColor != thirdColor) {
            this.thirdColor = thirdColor;
            dirty = true;
        }
    }
}
