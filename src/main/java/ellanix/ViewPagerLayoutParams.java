/*
 * Layout parameters for ViewPager children, filling the parent by default. The XML constructor
 * reads only layout_gravity and falls back to Gravity.TOP.
 */
package ellanix;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class ViewPagerLayoutParams extends ViewGroup.LayoutParams {

    public boolean isDecor;

    public int gravity;

    public float weight = 0.f;

    public int childIndex;

    public int childType;

    public boolean isConsumed;

    public ViewPagerLayoutParams() {
        super(FILL_PARENT, FILL_PARENT);
    }

    public ViewPagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
        gravity = a.getInteger(0, Gravity.TOP);
        // The TypedArray is recycled right after its one read and must not be used past this
        // point.
        a.recycle();
    }

}
