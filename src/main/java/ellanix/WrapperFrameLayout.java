/*
 * Wraps a view in a frame whose own state is saved and restored while the wrapped view's hierarchy
 * is skipped.
 */
package ellanix;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wrapper layout that saves and restores only its own state, not its children's.
 */
class WrapperFrameLayout extends FrameLayout {

    /**
     * The view's layout params move to the wrapper, and the view gets MATCH_PARENT params so it
     * fills the frame. The view must have no parent yet, since addView throws otherwise.
     */
    static ViewGroup wrap(View view) {
        WrapperFrameLayout layout = new WrapperFrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            layout.setLayoutParams(lp);
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(view);
        return layout;
    }


    public WrapperFrameLayout(Context context) {
        super(context);
    }

    /**
     * Save and restore both use the self-only variants, so children with ids neither write nor
     * read state.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray container) {
        // Do not dispatch to children
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray container) {
        dispatchThawSelfOnly(container);
    }
}
