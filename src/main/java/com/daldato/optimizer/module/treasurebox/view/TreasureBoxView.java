package com.daldato.optimizer.module.treasurebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import ellanix.HomeBarActionListener;
import ellanix.HomeBarDragListener;
import ellanix.ItemSwapListener;

/**
 * The full feature box: a grid whose items can be dragged onto each other. A long press picks an
 * item up; releasing it over another item swaps the two, then the drop and edit-mode listeners
 * are told.
 */
public class TreasureBoxView extends GridView {
    private HomeBarActionListener dropListener;
    private HomeBarDragListener editModeListener;
    private ItemSwapListener swapListener;
    private AdapterView.OnItemLongClickListener longClickListener;
    private int dragPosition = INVALID_POSITION;

    public TreasureBoxView(Context context) {
        this(context, null);
    }

    public TreasureBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (swapListener != null) {
                    swapListener.onItemSelected(position);
                }
                return longClickListener == null || longClickListener.onItemLongClick(parent, view, position, id);
            }
        });
    }

    public void setOnDropListener(HomeBarActionListener listener) {
        this.dropListener = listener;
    }

    public void setOnEditModeChangeListener(HomeBarDragListener listener) {
        this.editModeListener = listener;
    }

    public void setOnDragListener(ItemSwapListener listener) {
        this.swapListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Picks up the item at position; the next release over another item drops it there. */
    public void startDrag(int position) {
        dragPosition = position;
    }

    /** Redraws every cell from the adapter. */
    public void refresh() {
        invalidateViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_UP) {
            int target = pointToPosition((int) ev.getX(), (int) ev.getY());
            int from = dragPosition;
            dragPosition = INVALID_POSITION;
            boolean moved = target != INVALID_POSITION && target != from;
            if (moved && swapListener != null) {
                swapListener.onItemSwapped(from, target);
            }
            if (dropListener != null) {
                dropListener.onAction();
            }
            if (editModeListener != null) {
                editModeListener.onDragFinished(moved);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
