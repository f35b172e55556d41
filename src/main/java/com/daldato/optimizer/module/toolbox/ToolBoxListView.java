/*
 * Keeps the list from taking over gestures that are mostly sideways, so those gestures stay with
 * its child views.
 */
package com.daldato.optimizer.module.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ToolBoxListView extends ListView {
	private float touchDownY;
	private float touchDownX;

	public ToolBoxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sideways movement is weighted fourfold. With dx 10 and dy 30, 40 >= 30, so the list
			// does not intercept; with dx 5 and dy 30, 20 < 30, so ListView's own check decides.
			float addX = Math.abs(ev.getX() - touchDownX) * 4;
			float addy = Math.abs(ev.getY() - touchDownY);
			if (addX >= addy) {
				return false;
			}
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);

	}

}
