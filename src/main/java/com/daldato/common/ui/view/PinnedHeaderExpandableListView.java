package com.daldato.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.widget.ExpandableListView;

import ellanix.OnHeaderUpdateListener;

/**
 * An ExpandableListView that keeps the header of the top group pinned while its children scroll
 * under it; the next group's row pushes it up. Touches on the pinned header go to the header when
 * setGroupClickListener allowed it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    private OnHeaderUpdateListener headerListener;
    private View headerView;
    private boolean headerClickable;
    private int headerOffset;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerListener = listener;
        headerView = listener == null ? null : listener.getPinnedHeader();
        refresh();
    }

    public void setGroupClickListener(OnGroupClickListener listener, boolean headerClickable) {
        setOnGroupClickListener(listener);
        this.headerClickable = headerClickable;
    }

    /** Binds the pinned header again, after the groups changed. */
    public void refresh() {
        invalidate();
    }

    private int firstVisibleGroup() {
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || getChildCount() == 0) {
            return -1;
        }
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView == null) {
            return;
        }
        int group = firstVisibleGroup();
        headerListener.updatePinnedHeader(headerView, group);
        if (group == -1 || headerView.getVisibility() != VISIBLE) {
            return;
        }
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        headerOffset = 0;
        int next = pointToPosition(0, headerView.getMeasuredHeight());
        if (next != INVALID_POSITION && getPackedPositionType(getExpandableListPosition(next))
                == PACKED_POSITION_TYPE_GROUP && getPackedPositionGroup(getExpandableListPosition(next)) != group) {
            View nextView = getChildAt(next - getFirstVisiblePosition());
            headerOffset = Math.min(0, nextView.getTop() - headerView.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, headerOffset);
        headerView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerClickable && headerView != null && firstVisibleGroup() != -1
                && ev.getY() < headerView.getHeight() + headerOffset) {
            return headerView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
