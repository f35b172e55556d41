/*
 * Adapts a LayoutInflater.Factory2 to the older Factory interface by calling the four-argument
 * onCreateView with a null parent. toString names this class and the wrapped factory.
 */
package ellanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class InflaterFactoryWrapper implements LayoutInflater.Factory {
    final LayoutInflater.Factory2 inner;

    InflaterFactoryWrapper(LayoutInflater.Factory2 inner) {
        this.inner = inner;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return inner.onCreateView(null, name, context, attrs);
    }

    @Override
    public String toString() {
        return getClass().getName() + "{" + inner + "}";
    }
}
