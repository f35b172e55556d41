package ellanix;

import android.graphics.Paint;

/** Builds a ProgressRing of CircleProgressView. */
public class RingBuilder {
    private final ProgressRing ring = new ProgressRing();
    private int color;

    public RingBuilder centerX(float x) {
        ring.centerX = x;
        return this;
    }

    public RingBuilder centerY(float y) {
        ring.centerY = y;
        return this;
    }

    public RingBuilder originX(float x) {
        ring.originX = x;
        return this;
    }

    public RingBuilder radius(float r) {
        ring.radius = r;
        return this;
    }

    public RingBuilder offset(float offset) {
        ring.offset = offset;
        return this;
    }

    public RingBuilder phaseValue(float value) {
        ring.phaseValue = value;
        return this;
    }

    public RingBuilder phaseRate(float rate) {
        ring.phaseRate = rate;
        return this;
    }

    public RingBuilder color(int color) {
        this.color = color;
        return this;
    }

    public ProgressRing build() {
        ring.paint.setStyle(Paint.Style.STROKE);
        ring.paint.setColor(color);
        ring.paint.setStrokeWidth(ring.phaseValue);
        ring.radius -= ring.offset;
        return ring;
    }
}
