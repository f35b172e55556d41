/*
 * View animation that flips content about the X axis with a Camera and pushes it back in depth,
 * most deeply at the halfway point. Callers can set a mode and a listener; the listener gets
 * progress on each frame and a single midpoint call. The camera is created only in initialize, so
 * applyTransformation depends on initialize having run first.
 */
package ellanix;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    /**
     * Modes 1 and 2 both rotate about X; any other value skips the rotation and applies only the
     * depth push.
     */
    private int mode;
    /**
     * Set when the midpoint callback fires and never reset, so reusing the same instance gives no
     * second midpoint call.
     */
    private boolean flipped;
    private final int direction;
    private final float pivotX;
    private final float pivotY;
    private Camera camera;
    private FlipListener listener;
    private final float depth;

    /**
     * Starts in mode 2 and unflipped; flipDirection 1 or 2 picks the angle range, and any other
     * value gives no rotation.
     */
    public FlipAnimation(float pivotX, float pivotY, float depth, int flipDirection) {
        this.mode = 2;
        this.flipped = false;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.direction = flipDirection;
        this.depth = depth;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    public void setListener(FlipListener l) {
        this.listener = l;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.onFlipProgress(interpolatedTime);
            if (interpolatedTime > 0.5f && !flipped) {
                flipped = true;
                listener.onFlipMidpoint();
            }
        }

        float startAngle;
        float endAngle;
        if (direction == 1) {
            startAngle = 180.0f;
            endAngle = 0.0f;
        } else if (direction == 2) {
            startAngle = 180.0f;
            endAngle = 360.0f;
        } else {
            startAngle = 0f;
            endAngle = 0f;
        }
        // The angle moves linearly from endAngle at time 0 to startAngle at time 1. For direction
        // 1 at time 0.25 it is 180*0.25+0 = 45; for direction 2 at time 0.75 it is -180*0.75+360 =
        // 225, which becomes 45 after the half-turn below.
        float angle = (startAngle - endAngle) * interpolatedTime + endAngle;

        // Past the midpoint the back side is shown, so turn it by half a revolution
        boolean overHalf = interpolatedTime > 0.5f;
        if (overHalf) {
            angle -= 180.0f;
        }

        // The push grows from 0 at both ends to depth/2 at time 0.5; with depth 200, time 0.25
        // gives 200*(0.5-0.25) = 50.
        float offset = depth * (0.5f - Math.abs(interpolatedTime - 0.5f));
        Matrix matrix = t.getMatrix();
        camera.save();

        camera.translate(0.0f, 0.0f, -offset);
        if (mode == 1) {
            camera.rotateX(angle);
        } else if (mode == 2) {
            camera.rotateX(angle);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by minus the pivot before the camera matrix and back afterwards makes the turn
        // happen around the pivot rather than the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
