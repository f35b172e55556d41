package ellanix;

import android.animation.PropertyValuesHolder;

/**
 * One animated property with its values, for animating several properties of one target at once.
 */
public class hop {
    final PropertyValuesHolder holder;

    hop(PropertyValuesHolder holder) {
        this.holder = holder;
    }

    public static hop a(String property, float[] values) {
        return new hop(PropertyValuesHolder.ofFloat(property, values));
    }
}
