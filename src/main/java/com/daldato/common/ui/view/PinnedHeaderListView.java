package com.daldato.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top pinned while the section scrolls
 * under it; the next section's header pushes it up. The adapter supplies the headers through
 * PinnedHeaderAdapter.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Implemented by adapters whose rows come in sections.
     */
    public interface PinnedHeaderAdapter {
        /**
         * The header of the section holding the row at position, reusing header when it is not
         * null; null when that row is in no section.
         */
        View getPinnedHeader(int position, View header);

        /**
         * Whether the row at position is a section's own header row.
         */
        boolean isSectionHeader(int position);
    }

    private View headerView;
    private int headerValidHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height of the header's visible part, at which the next section's header starts
     * pushing it up; 0 uses the header's full height.
     */
    public void setHeaderValidHeight(int height) {
        headerValidHeight = height;
    }

    /**
     * Builds the pinned header again from the adapter, after its sections changed.
     */
    public void refreshHeader() {
        headerView = null;
        invalidate();
    }

    public void resetHeader() { refreshHeader(); }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        int first = getFirstVisiblePosition();
        View view = pinned.getPinnedHeader(first, headerView);
        if (view == null) {
            return;
        }
        if (view != headerView || view.isLayoutRequested()) {
            headerView = view;
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        int validHeight = headerValidHeight > 0 ? headerValidHeight : headerView.getHeight();
        int offset = 0;
        if (getChildCount() > 1 && pinned.isSectionHeader(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < validHeight) {
                offset = nextTop - validHeight;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        headerView.draw(canvas);
        canvas.restore();
    }
}
