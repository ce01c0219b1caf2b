package com.welviro.launcher.go.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CustomWidgetHostView extends LinearLayout {
    private float downX;
    private float downY;
    private LongPressChecker pendingCheck;
    boolean longPressFired;

    public CustomWidgetHostView(Context context) {
        this(context, null);
    }

    public CustomWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		this.longPressFired = false;
	      if (pendingCheck!= null){
	    	  removeCallbacks(pendingCheck);
	    	  pendingCheck.releasePress();
	      }
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();

        float curX = event.getX();
        float curY = event.getY();
        
        if (action == MotionEvent.ACTION_DOWN){
        	longPressFired = false;
        	if (pendingCheck == null){
        		pendingCheck = new LongPressChecker(this);
        	}
        	pendingCheck.beginPress();
        	postDelayed(pendingCheck, ViewConfiguration.getLongPressTimeout());
        	downX = curX;
        	downY = curY;
        }else {
            float dX = Math.abs(downX - curX);
            float dY = Math.abs(downY - curY);
            // Lifting or cancelling the press ends it too: only a held press is a long press.
            if ((dX > 10) || (dY > 10) || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            	longPressFired = false;
    	          if (pendingCheck!= null){
    	    	    removeCallbacks(pendingCheck);
    	    	    pendingCheck.releasePress();
    	    	  }
            }
        }
        
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A press that no child takes reaches onInterceptTouchEvent only at its start; its end
		// comes here and ends the pending long press as well.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pendingCheck != null) {
			removeCallbacks(pendingCheck);
			pendingCheck.releasePress();
		}
		return super.onTouchEvent(event);
	}

	// Overridden so that LongPressChecker, in this package, can call it: it compares it to tell a
	// re-attached view.
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}
}
