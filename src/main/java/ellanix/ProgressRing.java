package ellanix;

import android.graphics.Paint;

/**
 * One ring of CircleProgressView: a stroked circle whose stroke width pulses between zero and
 * phaseValue, advancing phaseRate of a cycle per animation step while started.
 */
public class ProgressRing {
    public float centerX;
    public float centerY;
    public float originX;
    public float radius;
    public float offset;
    public float phaseValue;
    public float phaseRate;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;
    private volatile boolean started = true;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Takes { value, rate } for the next phase. */
    public void applyPhase(float[] params) {
        phaseValue = params[0];
        phaseRate = params[1];
    }

    /** Advances the pulse by one step; a stopped ring keeps its width. */
    public void step() {
        if (!started) {
            return;
        }
        phase = (phase + phaseRate) % 1f;
        float width = phaseValue * (0.5f + 0.5f * (float) Math.sin(phase * 2 * Math.PI));
        paint.setStrokeWidth(width);
        radius = originX * 0.9f - offset - width / 2f;
    }
}
