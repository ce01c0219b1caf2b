/*
 * A ScrollView that lets its single content child be pulled past the top or bottom edge and slides
 * it back on release. While the scroll position is at either end, move events shift the child's
 * layout by the finger delta; the first such move only records the child's bounds. On ACTION_UP,
 * the child is laid out back at those bounds with a 200 ms animation. The normal ScrollView
 * handling still runs for every event.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollview extends ScrollView {

	private View contentView;
	private float touchY;
	private Rect originalBounds = new Rect();
	
	public ReboundScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// Only the first child is tracked; with no child, every touch goes straight to ScrollView.
		if (getChildCount() > 0)
			contentView = getChildAt(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null)
			return super.onTouchEvent(ev);
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Empty bounds mean no pull past an edge happened, so there is nothing to restore.
			if (!originalBounds.isEmpty()) {
				final TranslateAnimation anim = new TranslateAnimation(0, 0, 
						contentView.getTop(), originalBounds.top);
				anim.setDuration(200);
				contentView.startAnimation(anim);
                contentView.layout(originalBounds.left, originalBounds.top, 
                       originalBounds.right, originalBounds.bottom);
                originalBounds.setEmpty();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float y = ev.getY();
			// dy is positive when the finger moves up: going from y 300 to y 280 gives 20, which
			// moves the child up by 20.
			float dy = touchY - y;
			touchY = y;
			
			// This is the largest scroll offset, so a scrollY of 0 or of this value means the view
			// sits at an edge.
			int height = contentView.getMeasuredHeight() - getHeight();
			
			int scrollY = getScrollY();
			if (scrollY == 0 || scrollY == height) {
				if (originalBounds.isEmpty()) {
					originalBounds.set(contentView.getLeft(), contentView.getTop(),
							contentView.getRight(), contentView.getBottom());
				} else if (Math.abs(contentView.getTop()-(int)dy)
						> getHeight()/2.0) {
				} else {
					// A shift is applied only while the new top stays within half the view height.
					// In a 400 px view, moves that would put the top past 200 in either direction
					// are dropped.
					contentView.layout(contentView.getLeft(), contentView.getTop()-(int)dy,
							contentView.getRight(), contentView.getBottom()-(int)dy);
				}
			}
			break;
		}
		}
		
		return super.onTouchEvent(ev);
	}
}
